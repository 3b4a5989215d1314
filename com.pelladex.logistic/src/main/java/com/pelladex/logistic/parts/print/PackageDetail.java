/*
 * Running totals for one package code: number of packages plus net and gross weight, each starting
 * at zero before items are summed in.
 */
package com.pelladex.logistic.parts.print;

import java.math.BigDecimal;

class PackageDetail {
    Integer no;
    BigDecimal totNet;
    BigDecimal totGross;
    final PickingListPrint printer;

    PackageDetail(PickingListPrint print) {
        this.printer = print;
        this.no = 0;
        this.totNet = BigDecimal.ZERO;
        this.totGross = BigDecimal.ZERO;
    }
}
