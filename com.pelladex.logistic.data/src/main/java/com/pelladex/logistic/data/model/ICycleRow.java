/*
 * Read-only view of a cycle row: tool, task, account, getCyclePrg value and barcode.
 */
package com.pelladex.logistic.data.model;

public interface ICycleRow{
  MachineTool getTool();
  Task getTask();
  Account getAccount();

  int getCyclePrg();
  
  String getBarcode();
}
