package com.pelladex.logistic.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * L'utilizzo di questa classe avviene ogni volta che si vuole fare un trasferimento di file (in out) del server
 */
public class ClientUnico {

	/**
	 * Both paths must be set through setFileName before avvia is called.
	 */
	private Path input;
	private Path output;

	public ClientUnico() {
	}

	/**
	 * Setta i parametri dei file di ingresso e uscita
	 * 
	 * @param input  path di input
	 * @param output path di output
	 */
	public void setFileName(Path input, Path output) {
		this.input = input;
		this.output = output;
	}

	/**
	 * Avvia il processo di scrittura dell'invio e ricezione del file.
	 * 
	 * @param ip   IP server
	 * @param port Porta server
	 * @return true o false in base al successo o meno del processo
	 * @throws Exception
	 */
	public boolean avvia(String ip, int port) throws Exception {

		Socket socket =  null;
		// Opened before the try, so a failed connection propagates without reaching the finally
		// block.
		socket = new Socket(ip, port);

		InputStream in = null;
		OutputStream out = null;
		InputStream insoc = null;

		try {

			try {
				out = socket.getOutputStream();

			} catch (IOException e) {
				socket.close();
				throw new RuntimeException("Can not get output stream , or socket error");

			}

			try {
				insoc = socket.getInputStream();

			} catch (IOException e) {
				socket.close();
				throw new RuntimeException("Can not get output stream , or socket error");
			}

			// invio file da input sulla socket
			int i = 0;

			try {

				in = Files.newInputStream(input);

			} catch (FileNotFoundException e) {
				socket.close();
				throw new RuntimeException("" + e.getMessage());
			}

			Files.size(input);

			// The protocol sends the file length as decimal text ended by a newline, then the raw
			// bytes. A 1500-byte file sends "1500\n" followed by 1500 bytes.
			for (char s : (Files.size(input) + "\n").toCharArray()) {
				out.write(s);
			}
			out.flush();

			byte[] b = new byte[20480];
			// ciclo di lettura del file convertito in bytes
			while ((i = in.read(b)) > 0) {

				out.write(b, 0, i);

			}
			out.flush();
			StringBuilder tmp = new StringBuilder();

			// la risposta "ko" indica un errore del server,
			// altrimenti arriva la dimensione del file di ritorno

			int z = 0;
			// Reads the reply one byte at a time up to the newline (10); end of stream before it
			// is an error.
			while ((z = insoc.read()) != 10) {
				if (z < 0) {
					throw new EOFException("Connessione chiusa prima della risposta del server");
				}
				tmp.append((char) z);
			}

			if (tmp.toString().equals("ko")) {
				return false;
			} else {
				// Any reply that is neither "ko" nor a decimal integer throws
				// NumberFormatException here.
				int sizeentrata = Integer.parseInt(tmp.toString());
				if (sizeentrata < 0) {
					throw new IOException("Dimensione file non valida: " + sizeentrata);
				}
				// Initial capacity is capped at the read buffer size, so a large declared size is
				// not allocated up front.
				ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(sizeentrata, b.length));

				int rimanenti = sizeentrata;
				while (rimanenti > 0) {
					// Never asks for more than the remaining count, so nothing past the declared
					// length is consumed.
					int letti = insoc.read(b, 0, Math.min(b.length, rimanenti));
					if (letti < 0) {
						throw new EOFException("Connessione chiusa prima della fine del file");
					}
					buffer.write(b, 0, letti);
					rimanenti -= letti;
				}

				try {
					// The whole reply is buffered first, so the output file is replaced only after
					// every declared byte has arrived.
					Files.copy(new ByteArrayInputStream(buffer.toByteArray()), output, StandardCopyOption.REPLACE_EXISTING);
					return true;

				} catch (Exception e) {
					// Any copy failure is reported as the file being open, whatever the actual
					// cause.
					throw new RuntimeException("Attenzione File già aperto! chiudere e riprovare");
				}

			}

		} finally {
			// Runs on every exit path, including the "ko" return and thrown errors.
			if (out != null)
				out.close();
			if (in != null)
				in.close();
			if (insoc != null)
				insoc.close();

			if(socket!=null)
				socket.close();

		}

	}

}
