/*
 * Runs ExportExcelHandler through E4 injection on a PartHarness whose EPartService proxy answers
 * only getActivePart, always with one MPart. The object set on that part drives the handler: a
 * plain Object makes CanExecute false, and a MgrInstrumentPart made by the harness makes it true
 * once its rows have loaded. Execute writes a file to java.io.tmpdir. The test finds it there by
 * name and modification time, reads it with Apache POI to check the header and the one
 * instrument's description, and then deletes it.
 */
package com.pelladex.logistic.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.DftInstrumentService;
import com.pelladex.logistic.parts.instruments.MgrInstrumentPart;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.junit.jupiter.api.Test;

/**
 * File, Esporta in Excel: the table of the active exportable part is written to an XLSX file.
 */
class ExportExcelHandlerTest {

	@Test
	void theActivePartsTableIsWrittenToXlsx() throws Exception {
		var db = StandInDb.create();
		StandInDb.exec("""
				insert into jtabga1f(id,description,min,max,serial,calibrationdate,calibrationvalidity,scrap,lost,held,obsolete,master,simplevalidation)
				 values (101,'CALIBRO DIGITALE 150','0','150','SN-1234',date '2026-06-01',12,false,false,false,false,false,false)""");
		var env = StandInDb.envService(db);
		PartHarness h = new PartHarness(db, env, StandInDb.wire(new DftInstrumentService(), db, env));
		MPart active = MBasicFactory.INSTANCE.createPart();
		// Every method other than getActivePart answers null.
		h.context.set(EPartService.class, (EPartService) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { EPartService.class }, (p, m, a) -> m.getName().equals("getActivePart") ? active : null));
		ExportExcelHandler handler = h.make(ExportExcelHandler.class);

		// a part with nothing to export (the menu) leaves the voice disabled
		active.setObject(new Object());
		assertEquals(false, ContextInjectionFactory.invoke(handler, CanExecute.class, h.context));

		MgrInstrumentPart instruments = h.make(MgrInstrumentPart.class);
		active.setObject(instruments);
		// the part loads its rows in the background
		for (long end = System.currentTimeMillis() + 10000; instruments.getContent().length < 2 && System.currentTimeMillis() < end;) {
			h.flush();
			// The sleep gives the loading thread time between flushes.
			Thread.sleep(50);
		}
		assertEquals(true, ContextInjectionFactory.invoke(handler, CanExecute.class, h.context));
		// One second back, so a file system that keeps modification times only to the second still
		// counts the file as new.
		long start = System.currentTimeMillis() - 1000;
		ContextInjectionFactory.invoke(handler, Execute.class, h.context);

		// Among the export*.xlsx files modified since start, the newest; null when there is none,
		// which assertNotNull catches.
		File written = Arrays.stream(new File(System.getProperty("java.io.tmpdir")).listFiles(
				f -> f.getName().startsWith("export") && f.getName().endsWith(".xlsx") && f.lastModified() >= start))
				.max(Comparator.comparingLong(File::lastModified)).orElse(null);
		assertNotNull(written);
		try (InputStream in = Files.newInputStream(written.toPath()); XSSFWorkbook wb = new XSSFWorkbook(in)) {
			Sheet sheet = wb.getSheet("Dati");
			// Row 0 holds the headers and row 1 the instrument, whose description is in the second
			// column.
			assertEquals("Matricola", sheet.getRow(0).getCell(0).getStringCellValue());
			assertEquals("CALIBRO DIGITALE 150", sheet.getRow(1).getCell(1).getStringCellValue());
		}
		written.delete();
	}
}
