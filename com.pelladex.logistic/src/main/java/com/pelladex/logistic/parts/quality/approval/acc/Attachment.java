/*
 * Wraps a dropped file's path for the attachment table, which shows only its file name, and
 * compares by path so a list can refuse a second drop of the same file.
 */
package com.pelladex.logistic.parts.quality.approval.acc;

import com.pelladex.videosupport.UITableColumn;

import java.nio.file.Path;
import java.util.Objects;

/**
 * A file dropped on an attachment table. Only the path is kept; the file is read when it is
 * copied on save.
 */
public class Attachment {

	private final Path path;

	public Attachment(Path path) {
		this.path = path;
	}

	public Path getPath() {
		return path;
	}

	@UITableColumn(columnOrder = 1, label = "Allegato", columnSize = 200, sortable = true)
	public String getFileName() {
		// Only the last name element is shown, so files with one name in two folders look alike
		// yet stay distinct.
		return path.getFileName().toString();
	}

	/**
	 * Identity is the path, so the same file dropped twice is one attachment.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(path);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		return Objects.equals(path, ((Attachment) obj).path);
	}
}
