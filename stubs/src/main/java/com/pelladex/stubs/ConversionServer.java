// Stand-in for the shop's conversion server that ClientUnico talks to: it turns the XLSX it gets
// into a PDF with LibreOffice headless.
package com.pelladex.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

/**
 * ClientUnico's protocol: the client sends the length of the file as decimal text ended by a
 * newline, then the bytes; the server answers "ko" and a newline, or the length of the PDF the
 * same way followed by its bytes. Listens on 127.0.0.1, port from the first argument (default
 * 4000); the converter is the command in the system property soffice (default soffice).
 */
public class ConversionServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 4000;
		try (ServerSocket server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress())) {
			System.out.println("Conversion server on 127.0.0.1:" + port);
			while (true) {
				try (Socket socket = server.accept()) {
					serve(socket.getInputStream(), socket.getOutputStream());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	static void serve(InputStream in, OutputStream out) throws IOException {
		byte[] xlsx = in.readNBytes(Integer.parseInt(readLine(in)));
		byte[] pdf = convert(xlsx);
		out.write(((pdf == null ? "ko" : String.valueOf(pdf.length)) + "\n").getBytes(StandardCharsets.US_ASCII));
		if (pdf != null)
			out.write(pdf);
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != '\n') {
			if (c < 0)
				throw new IOException("Connection closed before the length");
			line.write(c);
		}
		return line.toString(StandardCharsets.US_ASCII).trim();
	}

	/**
	 * Returns the PDF of the spreadsheet, or null when LibreOffice could not convert it.
	 */
	static byte[] convert(byte[] xlsx) throws IOException {
		Path dir = Files.createTempDirectory("conversion");
		try {
			Path file = Files.write(dir.resolve("sheet.xlsx"), xlsx);
			Process p = new ProcessBuilder(System.getProperty("soffice", "soffice"), "--headless",
					"-env:UserInstallation=" + dir.resolve("profile").toUri(), "--convert-to", "pdf",
					"--outdir", dir.toString(), file.toString()).inheritIO().start();
			if (!p.waitFor(120, TimeUnit.SECONDS)) {
				p.destroyForcibly();
				return null;
			}
			Path pdf = dir.resolve("sheet.pdf");
			return Files.exists(pdf) ? Files.readAllBytes(pdf) : null;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		} finally {
			try (var files = Files.walk(dir)) {
				files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			}
		}
	}
}
