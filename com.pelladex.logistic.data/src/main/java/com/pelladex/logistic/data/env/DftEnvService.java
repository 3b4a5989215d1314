/*
 * Loads an Environment configuration from JSON when the OSGi component is activated, first from a
 * network folder and then from the copy packaged in the bundle, and uses it for permission checks,
 * user-group membership and the user list. executedAction routes each Action to a sender method
 * that casts its parameter to the interface it needs. Each sender takes the SMTP host, the sender
 * and a semicolon-separated recipient list from the Environment, then sends the message with
 * Apache Commons Email. Every sender switches the thread context class loader to the javax.mail
 * one and restores it in a finally block. Activation must succeed before any mail or auth method
 * runs, because those methods dereference env without a check.
 */
package com.pelladex.logistic.data.env;

import com.google.gson.Gson;
import com.pelladex.common.db.IDBManager;
import com.pelladex.logistic.data.IEnvService;
import com.pelladex.logistic.data.UserType;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.PickingListDetailStatus;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.mail.Session;

import org.apache.commons.mail.EmailAttachment;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;
import org.apache.commons.mail.MultiPartEmail;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Deactivate;
import org.osgi.service.component.annotations.Reference;

/**
 * The osgi.command properties also publish this service to the OSGi shell as the command
 * envServiceMgr in scope test.
 */
@Component(
		service = IEnvService.class,
		property = {"osgi.command.scope=test", "osgi.command.function=envServiceMgr"})
public class DftEnvService implements IEnvService {
	// Set only by activateService and cleared by deactivateService. Every method except getEnv and
	// getUsers dereferences it without a null check.
	private Environment env = null;
	// Cached upper-case database user name. It is filled on the first getConnectedUser call and
	// reset on deactivation, so the next activation reads it again.
	private String connectedUser = null;

	// Network folder tried first. ENV_FILE is resolved against it, and the same relative path is
	// reused as the bundle entry for the fallback.
	public static final String ENV_PATH = "\\\\192.168.0.3\\dominio\\utenti\\logistica\\";
	public static final String ENV_FILE = "env/default.json";

	// Injected by Declarative Services before activation. It is used only to read the DB2
	// connection's user name.
	@Reference
	private IDBManager dbManager;

	// Any exception from the network read, such as an unreachable folder or malformed JSON,
	// triggers the bundle fallback. Only an IOException from the bundle copy is wrapped in a
	// RuntimeException, which makes activation fail.
	@Activate
	protected void activateService() {
		Gson gson = new Gson();

		try (InputStreamReader reader = new InputStreamReader(Files.newInputStream(Paths.get(ENV_PATH, ENV_FILE)))) {
			env = gson.fromJson(reader, Environment.class);
		} catch (Exception e) {
			System.err.println("Configurazione sicurezza non in rete, fallback su configurazione locale");
			e.printStackTrace();

			// Fall back to the configuration packaged inside the bundle
			Bundle bundle = Platform.getBundle("com.pelladex.logistic.data");
			// The false argument turns off FileLocator's path-variable substitution, so ENV_FILE
			// is opened as a literal entry of the bundle.
			try (InputStreamReader reader = new InputStreamReader(
					FileLocator.openStream(bundle, new org.eclipse.core.runtime.Path(ENV_FILE), false))) {
				env = gson.fromJson(reader, Environment.class);
			} catch (IOException e1) {
				e1.printStackTrace();
				throw new RuntimeException("Impossibile caricare la configurazione", e1);
			}
		}
	}

	// Clears both cached values, so a later activation reloads the configuration and looks up the
	// user again.
	@Deactivate
	protected void deactivateService() {
		env = null;
		connectedUser = null;
	}

	// Actions not listed in the switch do nothing. Each sender throws IllegalArgumentException
	// when config is not the interface it expects, and wraps EmailException in a RuntimeException.
	// Both print actions share one sender; the boolean picks the recipients, the subject and the
	// attachment text.
	@Override
	public <O extends IActionParam> void executedAction(Action a, O config) {
		switch (a) {
		case PRINT_PACKING_LIST:
			sendMail(config, false);
			break;
		case PRINT_MISSING_LIST:
			sendMail(config, true);
			break;
		case MAIL_QUAL_PACKING_LIST:
			sendQualMail(config);
			break;
		case MAIL_DELTA_QTY:
			sendDeltaMail(config);
			break;
		case MAIL_SHEET:
			sendSheetMail(config);
			break;
		case MAIL_APQP:
			sendAPQPMail(config);
			break;
		case MAIL_MISSING_CONTROL_PLAN:
			sendMissingControlPlanMail(config);
			break;
		}
	}

	// Mails the printed list as a PDF attachment. The missing flag chooses between the two
	// recipient getters, the attachment description, the subject pattern and the body text.
	private void sendMail(IActionParam configParm, boolean missing) {
		if (!(configParm instanceof IPrintPackingList)) {
			throw new IllegalArgumentException("Il parametro passato non è coerente con la richiesta");
		}

		// Saved so the finally block can restore the caller's loader even when sending fails.
		var cl = Thread.currentThread().getContextClassLoader();

		IPrintPackingList parms = (IPrintPackingList) configParm;

		try {
			// The mail provider must be resolved through the javax.mail class loader
			Thread.currentThread().setContextClassLoader(Session.class.getClassLoader());
			var attachment = new EmailAttachment();
			// The file comes from parms.getPrint(), but recipients always see it named lista.pdf.
			attachment.setPath(parms.getPrint().toString());
			attachment.setDisposition(EmailAttachment.ATTACHMENT);
			attachment.setDescription(missing ? "Lista mancanti" : "Lista di picking");
			attachment.setName("lista.pdf");

			var email = new MultiPartEmail();
			email.setHostName(env.getSmtpServer());
			email.setFrom(env.getMailSender());
			// The recipient setting is one string split on ';', so "first;second" gives two
			// recipients, and String.split drops trailing empty segments.
			email.addTo((missing ? env.getMailMissingPackingListPrt() : env.getMailPackingListPrt()).split(";"));

			if (missing) {
				// {1} falls back to fixed text when the list has no shipping address. {2} is the
				// tax date in the locale's SHORT style. The id is passed as a string so
				// MessageFormat adds no grouping: 12345 stays "12345", not "12,345". For a
				// variation, the previous id is appended to the pattern itself.
				email.setSubject(MessageFormat.format(
						parms.isVariation()
								? "Variata lista mancanti per cliente {0}, indirizzo {1}, Id {3} con data tassativa {2} ed Id precedente "
										+ parms.variationId()
								: "Generata lista mancanti per cliente {0}, indirizzo {1}, Id {3} con data tassativa {2}",
						parms.getPickingList().getAccount().getCompanyName(),
						Optional.ofNullable(parms.getPickingList().getAddress())
								.map(a -> a.getCompanyName()).orElse(" Nessun indirizzo di sped."),
						parms.getPickingList().getTaxDate()
								.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)),
						Long.toString(parms.getPickingList().getId())));
				email.setMsg("Allegata lista mancanti");
			} else {
				email.setSubject(MessageFormat.format(
						parms.isVariation()
								? "Variata lista di picking per cliente {0}, indirizzo {1}, Id {3} con data tassativa {2} ed Id precedente "
										+ parms.variationId()
								: "Generata lista di picking per cliente {0}, indirizzo {1}, Id {3} con data tassativa {2}",
						parms.getPickingList().getAccount().getCompanyName(),
						Optional.ofNullable(parms.getPickingList().getAddress())
								.map(a -> a.getCompanyName()).orElse(" Nessun indirizzo di sped."),
						parms.getPickingList().getTaxDate()
								.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)),
						Long.toString(parms.getPickingList().getId())));
				email.setMsg("Allegata lista picking");
			}
			email.attach(attachment);
			email.send();
		} catch (EmailException e) {
			e.printStackTrace();
			throw new RuntimeException("Errore in fase di invio mail", e);
		} finally {
			Thread.currentThread().setContextClassLoader(cl);
		}
	}

	// Delegates to Environment.checkAuth with the upper-case user. The first call may query the
	// database through getConnectedUser.
	@Override
	public boolean checkAuth(String commandId, String... parms) {
		return env.checkAuth(getConnectedUser(), commandId, parms);
	}

	// Collects the YES_CRT and UNDEF_CRT items of the current list and sends at most two mails.
	// Each mail goes only if at least one item in its set was not in the same status on the
	// previous list. Example: previous YES_CRT {A,B} and current {A,B} sends nothing; current
	// {A,C} sends a mail listing both A and C, not only C.
	private void sendQualMail(IActionParam configParm) {
		if (!(configParm instanceof IMailPackingList parms)) {
			throw new IllegalArgumentException("Il parametro passato non è coerente con la richiesta");
		}

		try {
			Map<Item, Set<String>> reqCrtMap = new HashMap<>();
			Map<Item, String> reqCrtOrdMap = new HashMap<>();

			for (var detail : parms.getPickingList().getDetail()) {
				if (detail.getStatus() != PickingListDetailStatus.YES_CRT) {
					continue;
				}

				// Only the first YES_CRT detail of an item sets its order reference. Type X, year
				// Y and number N give "X-Y-N"; later details of the same item are ignored.
				if (!reqCrtOrdMap.containsKey(detail.getItem())) {
					reqCrtOrdMap.put(detail.getItem(),
							detail.getoType() + "-" + detail.getoYear() + "-" + detail.getoNum());
				}

				// Lots from all YES_CRT details of one item collect in a single set, so a lot that
				// repeats across details appears once.
				var lots = reqCrtMap.get(detail.getItem());
				if (lots == null) {
					lots = new LinkedHashSet<>();
					reqCrtMap.put(detail.getItem(), lots);
				}

				lots.addAll(detail.getPackingDetail().stream().flatMap(d -> d.getContent().stream())
						.map(c -> c.getLot()).collect(Collectors.toSet()));
			}

			Set<Item> prvReq = new HashSet<>();
			Set<Item> prvToDef = new HashSet<>();

			// These sets stay empty unless this is a variation with a previous list, so a new list
			// mails whenever a set is non-empty.
			if (parms.isVariation() && parms.getPrvPickingList() != null) {
				prvReq.addAll(parms.getPrvPickingList().getDetail().stream()
						.filter(p -> p.getStatus() == PickingListDetailStatus.YES_CRT).map(p -> p.getItem())
						.collect(Collectors.toSet()));

				prvToDef.addAll(parms.getPrvPickingList().getDetail().stream()
						.filter(p -> p.getStatus() == PickingListDetailStatus.UNDEF_CRT).map(p -> p.getItem())
						.collect(Collectors.toSet()));
			}

			Set<Item> toDefCrt = parms.getPickingList().getDetail().stream()
					.filter(p -> p.getStatus() == PickingListDetailStatus.UNDEF_CRT).map(p -> p.getItem())
					.collect(Collectors.toSet());

			Set<Item> reqCrt = parms.getPickingList().getDetail().stream()
					.filter(p -> p.getStatus() == PickingListDetailStatus.YES_CRT).map(p -> p.getItem())
					.collect(Collectors.toSet());

			// With missing set to true and both maps null, this mail goes to the certificate
			// recipients and leaves the order and lot cells empty.
			if (toDefCrt.stream().anyMatch(i -> !prvToDef.contains(i))) {
				sendMail(toDefCrt, parms, "Manca informazione relativa a certificati", null, null, true);
			}

			if (reqCrt.stream().anyMatch(i -> !prvReq.contains(i))) {
				sendMail(reqCrt, parms, "Certificati da allegare", reqCrtMap, reqCrtOrdMap, false);
			}
		} catch (EmailException e) {
			e.printStackTrace();
			throw new RuntimeException("Errore in fase di invio mail", e);
		}
	}

	// Returns without sending when items is empty. The Ordine column header is always written but
	// stays empty when orders is null. The Lotti column exists only when lots is non-null. The
	// missing flag selects only the recipient list. EmailException reaches the caller, which wraps
	// it.
	private void sendMail(Set<Item> items, IMailPackingList parms, String title, Map<Item, Set<String>> lots,
			Map<Item, String> orders, boolean missing) throws EmailException {
		if (items.size() == 0) {
			return;
		}

		var cl = Thread.currentThread().getContextClassLoader();

		try {
			Thread.currentThread().setContextClassLoader(Session.class.getClassLoader());
			var email = new HtmlEmail();
			email.setHostName(env.getSmtpServer());
			email.setFrom(env.getMailSender());
			email.addTo((missing ? env.getMailPackingListCert() : env.getMailPackingListQual()).split(";"));
			// Unlike the print mail, here the id is {1} and the date {2}.
			email.setSubject(MessageFormat.format(
					parms.isVariation()
							? "Richiesta certificati per lista di picking VARIATA per cliente {0}, con Id {1} e data tassativa {2} ed Id precedente "
									+ parms.variationId()
							: "Richiesta certificati per lista di picking GENERATA per cliente {0}, con id {1} e data tassativa {2}",
					parms.getPickingList().getAccount().getCompanyName(),
					Long.toString(parms.getPickingList().getId()), parms.getPickingList().getTaxDate()
							.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT))));

			StringBuffer msg = new StringBuffer();

			msg.append("<html><body>");
			msg.append("<p>").append("<b>").append(title).append("</b>").append("</p>");
			msg.append("<p>").append("Codice cliente ").append(parms.getPickingList().getAccount().getCode())
					.append("</b>");
			msg.append("<table border=\"1\">");
			msg.append("<tr>");
			msg.append("<th>").append("Codice").append("</th>");
			msg.append("<th>").append("Descrizione").append("</th>");
			msg.append("<th>").append("Ordine").append("</th>");

			if (lots != null) {
				msg.append("<th>").append("Lotti").append("</th>");
			}

			msg.append("</tr>");

			// Rows follow the iteration order of the given set. The sets built by sendQualMail are
			// not sorted.
			for (var i : items) {
				msg.append("<tr>");
				msg.append("<td>").append(i.getCode()).append("</td>");
				msg.append("<td>").append(i.getDescription()).append("</td>");

				if (orders != null) {
					msg.append("<td>").append(orders.getOrDefault(i, "")).append("</td>");
				} else {
					msg.append("<td>").append("</td>");
				}

				if (lots != null) {
					// The reduce joins lots with " - ", so {L1, L2, L3} becomes "L1 - L2 - L3". An
					// item with no entry gets an empty cell.
					msg.append("<td>").append(
							lots.getOrDefault(i, new LinkedHashSet<String>()).stream().reduce("", (s1, s2) -> s1.isEmpty() ? s2 : s1 + " - " + s2))
							.append("</td>");
				} else {
					msg.append("<td>").append("</td>");
				}
				
				msg.append("</tr>");
			}

			msg.append("</table>");
			msg.append("</body></html>");

			email.setHtmlMsg(msg.toString());
			email.send();
		} finally {
			Thread.currentThread().setContextClassLoader(cl);
		}

	}

	// Returns null before activation or after deactivation.
	@Override
	public Environment getEnv() {
		return env;
	}

	// Adjustment notice with no attachment. The quantity goes through Integer.toString so 1500
	// stays "1500" rather than "1,500". The body puts the lot and the barcode on separate lines.
	private void sendDeltaMail(IActionParam configParm) {
		if (!(configParm instanceof IMailDelta parms)) {
			throw new IllegalArgumentException("Il parametro passato non è coerente con la richiesta");
		}

		var cl = Thread.currentThread().getContextClassLoader();
		try {
			Thread.currentThread().setContextClassLoader(Session.class.getClassLoader());
			var email = new MultiPartEmail();
			email.setHostName(env.getSmtpServer());
			email.setFrom(env.getMailSender());
			email.addTo(env.getMailDelta().split(";"));
			email.setSubject(MessageFormat.format("{0} ({1}), Rettifica Prodotto finito", parms.getItem().getCode(),
					Integer.toString(parms.getQty())));
			email.setMsg(MessageFormat.format("Lotto/Colata {0}\nBarcode {1}", parms.getLot(), parms.getBarcode()));
			email.send();
		} catch (EmailException e) {
			e.printStackTrace();
			throw new RuntimeException("Errore in fase di invio mail", e);
		} finally {
			Thread.currentThread().setContextClassLoader(cl);
		}
	}

	// The subject puts in whatever MessageFormat makes of getItem(), whereas the other senders use
	// the item's code.
	private void sendSheetMail(IActionParam configParm) {
		if (!(configParm instanceof IMailSheet parms)) {
			throw new IllegalArgumentException("Il parametro passato non è coerente con la richiesta");
		}

		var cl = Thread.currentThread().getContextClassLoader();
		try {
			Thread.currentThread().setContextClassLoader(Session.class.getClassLoader());
			var email = new MultiPartEmail();
			email.setHostName(env.getSmtpServer());
			email.setFrom(env.getMailSender());
			email.addTo(env.getMailSheet().split(";"));
			email.setSubject(MessageFormat.format("Completata scheda di modifica per il particolare {0}", parms.getItem()));
			email.setMsg("Completata scheda di modifica allegata");
			email.send();
		} catch (EmailException e) {
			e.printStackTrace();
			throw new RuntimeException("Errore in fase di invio mail", e);
		} finally {
			Thread.currentThread().setContextClassLoader(cl);
		}
	}
	
	// Same sequence as sendSheetMail, with the APQP recipient list and text.
	private void sendAPQPMail(IActionParam configParm) {
		if (!(configParm instanceof IAPQP parms)) {
			throw new IllegalArgumentException("Il parametro passato non è coerente con la richiesta");
		}

		var cl = Thread.currentThread().getContextClassLoader();
		try {
			Thread.currentThread().setContextClassLoader(Session.class.getClassLoader());
			var email = new MultiPartEmail();
			email.setHostName(env.getSmtpServer());
			email.setFrom(env.getMailSender());
			email.addTo(env.getMailAPQP().split(";"));
			email.setSubject(MessageFormat.format("Completato APQP per il particolare {0}", parms.getItem()));
			email.setMsg("Completato APQP allegato");
			email.send();
		} catch (EmailException e) {
			e.printStackTrace();
			throw new RuntimeException("Errore in fase di invio mail", e);
		} finally {
			Thread.currentThread().setContextClassLoader(cl);
		}
	}
	
	// All six details go into the subject, and the body is set from getSubject(), so both carry
	// the same text.
	private void sendMissingControlPlanMail(IActionParam configParm) {
		if (!(configParm instanceof IMailMissingControlPlan parms)) {
			throw new IllegalArgumentException("Il parametro passato non è coerente con la richiesta");
		}

		var cl = Thread.currentThread().getContextClassLoader();
		try {
			Thread.currentThread().setContextClassLoader(Session.class.getClassLoader());
			var email = new MultiPartEmail();
			email.setHostName(env.getSmtpServer());
			email.setFrom(env.getMailSender());
			email.addTo(env.getMailMissingControlPlan().split(";"));
			email.setSubject(MessageFormat.format(
					"Segnalato control plan non corretto per articolo {0} ordine {1} progressivo {2} lavorazione {3} da dipendente {4} con annotazioni\n {5}",
					parms.getItem().getCode(), parms.getOrder(), parms.getPrc(), parms.getPhase(),
					parms.getEmployee().getUserName(), parms.getNote()));
			email.setMsg(email.getSubject());
			email.send();
		} catch (EmailException e) {
			e.printStackTrace();
			throw new RuntimeException("Errore in fase di invio mail", e);
		} finally {
			Thread.currentThread().setContextClassLoader(cl);
		}
	}
	
	// Delegates to Environment.isPartOf with the upper-case connected user.
	@Override
	public boolean isPartOf(UserType type) {
		return env.isPartOf(type, getConnectedUser());
	}

	// Reads the DB2 connection user once and upper-cases it, so Environment always compares
	// upper-case names. The value stays cached until deactivation.
	@Override
	public String getConnectedUser() {
		if (connectedUser == null) {
			synchronized (this) {
				connectedUser = dbManager.getConnectionUser(IDBManager.DBType.DB2).toUpperCase();
			}
		}
		return connectedUser;
	}

	// Returns an immutable empty list while no configuration is loaded, instead of failing.
	@Override
	public List<String> getUsers() {
		if (env == null) {
			return List.of(); 
		}
		
		return env.getUsers();
	}
}
