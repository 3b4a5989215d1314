/*
 * Prints a control plan to Excel workbooks from Jxls templates. Each workbook and a matching PDF
 * path go to a ClientUnico pointed at the configured host, and then the PDF is opened. printCP
 * first renumbers the plan's operations with resortData and labels the checked rows with
 * filterDetail. It then prints either one copy of the whole plan or the set of plans the item
 * service builds from those rows. Each printed plan that has history entries also gets a second
 * workbook, listing those entries in date order from a separate template.
 */
package com.pelladex.logistic.parts.controlplan;

import com.pelladex.logistic.data.ClientUnico;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.inner.LogisticPreferences;
import com.pelladex.logistic.data.model.trans.ControlPlan;
import com.pelladex.logistic.data.model.trans.ControlPlanDetail;
import com.pelladex.logistic.data.model.trans.ControlPlanHistory;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Shell;
import org.jxls.builder.JxlsOutputFile;
import org.jxls.transform.poi.JxlsPoiTemplateFillerBuilder;

public class ControlPlanSupport {

	/**
	 * Shows an error dialog and returns when no plan is given, or when the main template, output
	 * folder or host setting is empty; the history template is optional. Exceptions from reading
	 * or filling a template, or from parsing the port setting, propagate to the caller.
	 */
	public void printCP(boolean allPhase, ControlPlan currentControlPlan, IItemService itemService,
			LogisticPreferences preferences, List<?> checkedElements, boolean language, Shell shell, String note)
			throws Exception {
		String docTemplate = null;
		String historyTemplate = null;
		if (currentControlPlan == null) {
			MessageDialog.openError(shell, "Errore", "Non è stato selezionato un control plan da stampare");
			return;
		}
		List<ControlPlan> prints = null;
		// Runs before filterDetail and rewrites, in place, the operation numbers of the current
		// plan's own details and of their history entries.
		resortData(currentControlPlan.getDetail());
		if (!allPhase) {
			// In per-operation mode the item service builds the plans from the labelled rows, and
			// the cycle templates are used whatever the language flag says.
			prints = itemService.buildControlCycles(currentControlPlan, filterDetail(checkedElements));
			docTemplate = preferences.getCcPathTemplate();
			historyTemplate = preferences.getHiiPathTemplate();
		} else {
			ControlPlan copy = null;
			prints = Arrays.asList(copy = currentControlPlan.clone());
			copy.setDetail(filterDetail(checkedElements));
			// With language true the Cpe and Hie templates are used, otherwise Cpi and Hii.
			docTemplate = language ? preferences.getCpePathTemplate() : preferences.getCpiPathTemplate();
			historyTemplate = language ? preferences.getHiePathTemplate() : preferences.getHiiPathTemplate();
		}
		String outputPath = preferences.getOutputPath();
		String ipTemplate = preferences.getIpTemplate();
		if (docTemplate != null && !docTemplate.isEmpty() && outputPath != null && !outputPath.isEmpty()
				&& ipTemplate != null && !ipTemplate.isEmpty()) {
			for (ControlPlan print : prints) {
				print.getHeader().setNote(note);
				Path initialFile = Paths.get(docTemplate);
				// The name is the part number with slashes and backslashes turned into
				// underscores, then "CP" or the operation name, the date, and the time with colons
				// replaced by dashes. For example, part "A/7" printed at 14:05:30.5 gives
				// "A_7_CP_", then the date, then "_14-05-30.5.xlsx".
				Path destFile = Paths.get(outputPath, new StringBuilder()
						.append(print.getHeader().getPartNumber().replace("\\", "_").replace("/", "_"))
						.append("_").append(allPhase ? "CP" : print.getHeader().getOperationName())
						.append("_").append(DateTimeFormatter.ISO_LOCAL_DATE.format(LocalDateTime.now()).replaceAll(":", "-"))
						.append("_").append(DateTimeFormatter.ISO_LOCAL_TIME.format(LocalDateTime.now()).replaceAll(":", "-"))
						.append(".xlsx").toString());

				// The PDF path differs from the workbook path only in its extension.
				Path destFilePdf = Paths.get(outputPath, new StringBuilder()
						.append(print.getHeader().getPartNumber().replace("\\", "_").replace("/", "_"))
						.append("_").append(allPhase ? "CP" : print.getHeader().getOperationName())
						.append("_").append(DateTimeFormatter.ISO_LOCAL_DATE.format(LocalDateTime.now()).replaceAll(":", "-"))
						.append("_").append(DateTimeFormatter.ISO_LOCAL_TIME.format(LocalDateTime.now()).replaceAll(":", "-"))
						.append(".pdf").toString());

				try (InputStream is = Files.newInputStream(initialFile)) {
					Map<String, Object> context = new HashMap<>();
					// The keys "Header" and "details" must match the names the template's
					// expressions use.
					context.put("Header", print.getHeader());
					context.put("details", print.getDetail());
					JxlsPoiTemplateFillerBuilder.newInstance().withTemplate(is).build()
							.fill(context, new JxlsOutputFile(destFile.toFile()));
				}
				ClientUnico client = new ClientUnico();
				int port = 4000;
				// Port 4000 is used when the port setting is empty; a non-numeric setting throws
				// NumberFormatException.
				if (!preferences.getPortTemplate().isEmpty()) {
					port = Integer.valueOf(preferences.getPortTemplate());
				}
				// The client receives both paths before it is started against the host and port.
				// The PDF is then opened with the desktop's associated program.
				client.setFileName(destFile, destFilePdf);
				client.avvia(ipTemplate, port);

				Program.launch(destFilePdf.toString());

				// Gathers the history entries of all printed rows into one list, sorted ascending
				// by getModDateOrg.
				List<ControlPlanHistory> history = print.getDetail().stream()
						.flatMap(d -> d.getHistory().stream())
						.sorted((x, y) -> x.getModDateOrg().compareTo(y.getModDateOrg()))
						.collect(Collectors.toList());
				// The history workbook is skipped when no row has history or when no history
				// template is set.
				if (history.size() > 0 && historyTemplate != null && !historyTemplate.isEmpty()) {
					initialFile = Paths.get(historyTemplate);
					destFile = Paths.get(outputPath, new StringBuilder()
							.append(print.getHeader().getPartNumber().replace("\\", "_").replace("/", "_"))
							.append("_").append("CPHISTORY")
							.append("_").append(DateTimeFormatter.ISO_LOCAL_DATE.format(LocalDateTime.now()).replaceAll(":", "-"))
							.append("_").append(DateTimeFormatter.ISO_LOCAL_TIME.format(LocalDateTime.now()).replaceAll(":", "-"))
							.append(".xlsx").toString());

					// In per-operation mode the PDF name carries the operation name rather than
					// "CPHISTORY".
					destFilePdf = Paths.get(outputPath, new StringBuilder()
							.append(print.getHeader().getPartNumber().replace("\\", "_").replace("/", "_"))
							.append("_").append(allPhase ? "CPHISTORY" : print.getHeader().getOperationName())
							.append("_").append(DateTimeFormatter.ISO_LOCAL_DATE.format(LocalDateTime.now()).replaceAll(":", "-"))
							.append("_").append(DateTimeFormatter.ISO_LOCAL_TIME.format(LocalDateTime.now()).replaceAll(":", "-"))
							.append(".pdf").toString());

					try (InputStream is = Files.newInputStream(initialFile)) {
						Map<String, Object> context = new HashMap<>();
						context.put("Header", print.getHeader());
						context.put("details", history);
						JxlsPoiTemplateFillerBuilder.newInstance().withTemplate(is).build()
								.fill(context, new JxlsOutputFile(destFile.toFile()));
					}
					client = new ClientUnico();
					if (!preferences.getPortTemplate().isEmpty()) {
						port = Integer.valueOf(preferences.getPortTemplate());
					}
					client.setFileName(destFile, destFilePdf);
					client.avvia(ipTemplate, port);

					Program.launch(destFilePdf.toString());

				}
			}
		} else {
			MessageDialog.openError(shell, "Errore",
					"Non sono stati impostati correttamente i parametri di stampa, aprire le preferenze e compilarli");
		}
	}	

	// Renumbers the operations in steps of 100, propagating the new number to the history entries
	private void resortData(List<ControlPlanDetail> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		int prvNbr = -1;
		int nbr = 0;
		for(ControlPlanDetail dtl : list) {
			// Each row is compared with the previous row's original number, so a run of equal
			// numbers shares one new number: 10, 10, 20, 10 become 100, 100, 200, 300.
			if (dtl.getOperationNumber() != prvNbr) {
				nbr += 100;
				prvNbr = dtl.getOperationNumber();
			}
			int nbrh = nbr;
			dtl.setOperationNumber(nbr);
			dtl.getHistory().forEach(h -> h.setOperationNumber(nbrh));
		}
	}
	
	/**
	 * Labels copies of the checked details for printing, so the plan's own details keep their
	 * labels. The first row of each run of equal operation numbers gets "\n(operationName)"
	 * appended to its process name. The following rows get a blank process name and machine, so
	 * each operation shows its label once.
	 */
	private List<ControlPlanDetail> filterDetail(List<?> list) {
		// Each checked element must be a ControlPlanDetail; any other type throws
		// ClassCastException.
		List<ControlPlanDetail> fDetail = list.stream().map(f -> ((ControlPlanDetail) f).clone()).collect(Collectors.toList());
		int currOp = -1;
		for(ControlPlanDetail dt : fDetail) {
			if (dt.getOperationNumber() == currOp) {
				dt.setProcessname("");
				dt.setMachine("");				
			} else {
				dt.setProcessname(dt.getProcessname()+"\n("+dt.getOperationName() +")");				
				currOp = dt.getOperationNumber();
			}
		}
		return fDetail;
	}

}
