/*
 * Holds two SQL scripts as text constants: ORDERS seeds a customer with a two-row sales order and
 * the stock, lot, barcode and work-in-progress rows of its items, and PROPOSALS seeds a supplier
 * with two purchase proposals, the bill and phase rows of P1, and the javaimppr rows listing both
 * proposals. Each insert names its columns when it gives fewer values than the table has. Both
 * scripts insert item P1 into artic01f and the row 01 into tabel0ef, and both put rows of X-25-10
 * into ordin07f.
 */
package com.pelladex.logistic;

/**
 * Rows of the stand-in database that the shipping-order and approval jobs' tests run on (the ERP
 * keeps its text columns blank, never null).
 */
public final class Seed {

	/**
	 * Only constants live here, so no instance is made. Rows point at each other through shared
	 * keys: the ordin07f rows of an order repeat the type, year and number of its ordin01f header,
	 * V, 25 and 1 for the sales order; the stode00f and stomp00f rows of A1 both hold 30 under
	 * code 01, the latter in lot L1; and the movup00f barcode row B1 is in that same lot. The
	 * ordin01f header of X-25-10 appears only in PROPOSALS, and javaimppr marks both proposals of
	 * P1 with deleted and updated false.
	 */
	private Seed() {
	}

	/**
	 * Customer 1001 with sales order V-25-1: A1 (10, due 1 March 2025, 30 in stock in lot L1,
	 * barcode B1 of 6, no certificate needed) and A2 (10 of which 4 delivered, due 1 June 2025,
	 * no certificate row); A1 is also the material of proposal X-25-10 of P1 and has 12 in WIP.
	 */
	public static final String ORDERS = """
			insert into piano01e (pcodic, pragso, pconob, pfi101, pstato, ptipco) values (1001, 'Cliente Uno', '', '', 0, 1);
			insert into piano02f (pcodic) values (1001);
			insert into piano03f (pcodic, pcdpor, pcdame) values (1001, '', '');
			insert into artic01f (acdart, adescr, astato, amagsn, atipar, aflag, arrsn, aartpa, adiseg, acddsc) values
				('A1', 'Vite', 0, 'S', '', '', 'N', 'N', '', ''), ('A2', 'Dado', 0, 'S', '', '', 'N', 'N', '', ''),
				('P1', 'Gruppo', 0, 'S', '5', '', 'N', 'N', '01', '');
			insert into regiso0f (rtipor, rdescr, rclifo, rordap, rpreord, rdescs) values ('V', 'Vendita', 'C', 'A', '', '');
			insert into ordin01f (otipor, oanno, onumor, ordint, omagaz, ostato, odator) values ('V', 25, 1, 'N', 1, 0, 250110);
			insert into ordin07f (otipor, oanno, onumor, oprog, ocdart, omolo, odesar, oqtord, oqtcon, odatcs, ostato, osalsn, oclifo,
				ocodcl, oindir, otprig, ocdder, ocndsp) values
				('V', 25, 1, 1, 'A1', '', 'Vite', 10, 0, 250301, 0, 'N', 'C', 1001, '', 2, '01', ''),
				('V', 25, 1, 2, 'A2', '', 'Dado', 10, 4, 250601, 0, 'N', 'C', 1001, '', 2, '01', ''),
				('X', 25, 10, 1, 'P1', '', '', 20, 0, 250501, 0, 'N', 'P', 2002, '', 3, '', ''),
				('X', 25, 10, 2, 'A1', '', '', 5, 0, 250501, 0, 'N', 'P', 2002, '', 4, '', '');
			insert into tabel0ef values ('01', '', '');
			insert into stode00f values ('A1', '01', 30, 0, 0);
			insert into stomp00f values ('A1', 'L1', '01', 30, 'EXT-7', '2027-06-30');
			insert into jartce00f (id, item_acdart, account_pcodic, needed, certificatetype, shipno) values (1, 'A1', 1001, false, 'NONE', 0);
			insert into movup00f (mopprg, moplot, mopubi, mopqua, mopsca, mopbol, mopqta, mopqte, mopart, mopdatg) values
				('B1', 'L1', '', 0, 0, '', 6, 0, 'A1', '2025-02-01');
			insert into ap08900f (tiprie, staart, statip, staann, stanum, staprg, staprc, stalav, stabrc, stades, stadat1, staqta) values
				('W1', 'A1', 'X', 25, 10, 1, 10, 'ZINC', 'BR1', 'Vite', '2026-12-01 10:00', 12);
			""";

	/**
	 * Supplier 2002 with the proposals X-25-9 (100 of P1, bill M1 and M2, cycle ZINC) and X-25-10
	 * (20 of P1); a proposal X is approved as an order O.
	 */
	public static final String PROPOSALS = """
			insert into piano01e (pcodic, pragso, ptipco) values (2002, 'Fornitore Due', 2);
			insert into artic01f (acdart, adescr, astato, amagsn, atipar, aflag, arrsn, aartpa, adiseg, acddsc) values
				('P1', 'Gruppo', 0, 'S', '5', '', 'N', 'N', '01', ''), ('M1', 'Barra', 0, 'S', '5', '', 'N', 'N', 'B', ''),
				('M2', 'Rondella', 0, 'S', '5', '', 'N', 'N', 'C', '');
			insert into regisc0f (rtipor, rdescr, rmagsn, rpreord, rlvdis, rordes, rordap, rnoprz, rdescs) values
				('X', 'Proposta', '0', 'O', 0, '0', '', 'N', ''), ('O', 'Ordine', '1', '', 1, '0', '', 'N', '01');
			insert into ordin01f (otipor, oanno, onumor, ostato, omagaz, odator) values ('X', 25, 9, 0, 0, 250105), ('X', 25, 10, 0, 0, 250106);
			insert into ordin07f (otipor, oanno, onumor, oprog, ocdart, oqtord, oqtcon, odatcs, ostato, osalsn, oclifo, ocodcl, otprig) values
				('X', 25, 9, 1, 'P1', 100, 0, 250401, 0, 'N', 'P', 2002, 3), ('X', 25, 9, 2, 'M1', 50, 0, 250320, 0, 'N', 'P', 2002, 4),
				('X', 25, 10, 1, 'P1', 20, 0, 250501, 0, 'N', 'P', 2002, 3);
			insert into disti01f (ditdis, dicdar, diprog, diprco, dibloc, divers) values ('A', 'P1', 0, 0, 'N', ''), ('0', 'P1', 0, 0, 'N', '');
			insert into disti04f (ditdis, dicdar, diprog, diprco, dicdco, distat, dialte, diqta, dicoe1, desdis, dilavo, difree, ditemp, dittem) values
				('A', 'P1', 1, 0, 'M1', 0, '', 0.5, 0, '', '', '', 0, ''), ('A', 'P1', 2, 0, 'M2', 0, '', 2, 0, '', '', '', 0, ''),
				('0', 'P1', 10, 0, '', 0, '', 0, 0, '', 'ZINC', 'E', 1.5, '2');
			insert into tablv00f values ('ZINC', 'Zincatura', 'E');
			insert into tabel0ef values ('01', '', '');
			insert into stode00f values ('M1', '01', 80, 0, 0);
			insert into javaimppr (ordid, product, tipord, annord, numord, deleted, updated) values (1, 'P1', 'X', 25, 9, false, false),
				(2, 'P1', 'X', 25, 10, false, false);
			""";
}
