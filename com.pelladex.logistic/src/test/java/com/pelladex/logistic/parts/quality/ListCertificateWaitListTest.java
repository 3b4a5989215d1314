package com.pelladex.logistic.parts.quality;

import static com.pelladex.logistic.TestUi.button;
import static com.pelladex.logistic.TestUi.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelladex.logistic.PartHarness;
import com.pelladex.logistic.TestUi;
import com.pelladex.logistic.data.IMenuVoice;
import com.pelladex.logistic.data.StandInDb;
import com.pelladex.logistic.data.inner.DftCertificateService;
import com.pelladex.logistic.data.inner.DftMenuService;
import com.pelladex.logistic.data.inner.DftOrderService;
import com.pelladex.logistic.data.model.trans.Preorder;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;

class ListCertificateWaitListTest {

	@Test
	void theMenuOpensTheWaitListWhosePopupMenuIsInTheModel() throws Exception {
		var db = StandInDb.create();
		var env = StandInDb.envService(db);
		StandInDb.exec(TestUi.SHOP + """
				insert into jpickl01f (id, builddate, account_pcodic, status, logisticlock) values (501, now(), 1001, 'VALIDATED', false);
				insert into jpickl02f (id, list_id, otype, oyear, onum, item_acdart, status, quantity) values
					(502, 501, 'V', 2026, 7, 'VITE10', 'YES_CRT', 100), (503, 501, 'V', 2026, 8, 'DADO8', 'NO_CRT', 50);
				insert into jartce00f (id, item_acdart, account_pcodic, needed, certificatetype, shipno) values (1, 'VITE10', 1001, true, 'PPAP', 0);
				""");
		PartHarness h = new PartHarness(db, env, StandInDb.wire(new DftCertificateService(), db, env), StandInDb.wire(new DftOrderService(), db, env));
		List<String> popups = new ArrayList<>();
		// The proxy records the second argument of each registerContextMenu call as a menu id; it
		// is put in the context before make so the part can find it.
		h.context.set(EMenuService.class, (EMenuService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { EMenuService.class },
				(p, m, a) -> "registerContextMenu".equals(m.getName()) && popups.add((String) a[1])));
		h.make(ListCertificateWaitList.class);
		Tree tree = TestUi.all(h.shell, Tree.class).get(0);
		// Order 7 holds VITE10, which has a certificate row with needed=true for account 1001;
		// order 8's item DADO8 has no such row.
		assertEquals(List.of(7), Arrays.stream(tree.getItems()).map(i -> ((Preorder) i.getData()).getNumber()).toList(),
				"the order whose item needs a certificate");
		click(button(h.shell, "Aggiorna"));
		assertEquals(1, tree.getItemCount());
		assertEquals(List.of("com.pelladex.logistic.popupmenu.certificatewait"), popups);

		// [^>]* keeps the match inside the descriptor's opening tag, capturing its elementId;
		// \s*<menus requires the next element to be a menus entry with the registered id, quoted
		// so its dots match literally.
		Matcher descriptor = Pattern.compile("elementId=\"([^\"]+)\"[^>]*parts\\.quality\\.ListCertificateWaitList\">\\s*<menus[^>]*elementId=\""
				+ Pattern.quote(popups.get(0)) + "\"").matcher(Files.readString(Path.of("Application.e4xmi")));
		assertTrue(descriptor.find(), "the part's descriptor holds the popup menu it registers");
		// group(1) is the descriptor's elementId, which some menu voice id must equal.
		assertTrue(StandInDb.wire(new DftMenuService(), env).getMenuVoices().stream().map(IMenuVoice::getId).anyMatch(descriptor.group(1)::equals),
				"a menu voice opens it");
	}
}
