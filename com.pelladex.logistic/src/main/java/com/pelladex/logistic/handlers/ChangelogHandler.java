/*
 * Copies the bundle's changelog into a new temporary file line by line and opens it with the
 * system's program for .txt files. Read and write failures are shown to the user through
 * showErrMsg and printed.
 */
package com.pelladex.logistic.handlers;

import com.pelladex.videosupport.APart;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.Bundle;

public class ChangelogHandler extends APart {
	public static final String CHANGELOG_FILE = "META-INF/changelog.txt";

	@Execute
	public void execute(Shell shell) {
		Bundle bundle = Platform.getBundle("com.pelladex.logistic");
		try {
			Path tempFile = Files.createTempFile("changelog" , ".txt");
			// The false flag turns off argument substitution, so the path is used exactly as
			// written.
			try(BufferedReader reader = new BufferedReader(new InputStreamReader(FileLocator.openStream(bundle, new org.eclipse.core.runtime.Path(CHANGELOG_FILE), false)))) {
				try (Writer writer = Files.newBufferedWriter(tempFile)) {
					String line = null;
					while((line = reader.readLine()) != null) {
						// Every line is rewritten with a "\n" ending, whatever endings the source
						// file had.
						writer.write(line + "\n");
					}
				}
			}
			// Launched after both resources are closed, so the file is complete and flushed before
			// another program opens it.
			Program.launch(tempFile.toString());
		} catch (IOException e) {
			showErrMsg(e, shell);
			e.printStackTrace();
		}
	}
}
