/*
 * Kinds of instrument certification, each holding an Italian label that toString returns instead
 * of the constant name.
 */
package com.pelladex.logistic.data.model;

public enum InstrumentCertificationType{
  ACCREDIA("Accredia"),
  CERTIFICATED("Certificato"),
  INTERNAL("Interno"),
  NONE("Nessuno");

  private final String description;

  private InstrumentCertificationType(String description){
    this.description = description; 
  }

  public String toString(){
    return description;
  }
}
