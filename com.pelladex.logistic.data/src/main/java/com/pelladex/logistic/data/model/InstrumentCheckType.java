/*
 * Ways an instrument can be checked, each holding an Italian label that toString returns for
 * display.
 */
package com.pelladex.logistic.data.model;

public enum InstrumentCheckType{

  INTERNAL("Interno"),
  EXTERNAL("Esterno"),
  BETTER_EXTERNAL("Meglio se esterno");

  private final String description;

  private InstrumentCheckType(String description){
    this.description = description; 
  }
  
  public String toString(){
    return description;
  }
}
