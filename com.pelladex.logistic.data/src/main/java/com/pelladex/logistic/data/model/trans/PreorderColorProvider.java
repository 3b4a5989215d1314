/*
 * Picks a background colour code for a Preorder's quantity cell from how well its components'
 * availability covers their quantities. The foreground is always 0.
 */
package com.pelladex.logistic.data.model.trans;

import com.pelladex.videosupport.ColorProvider;

import java.lang.reflect.Method;

/**
 * 
 * Classe PreorderColorProvider
 * 
 * Changes the colour based on availability.
 *
 */
public class PreorderColorProvider implements ColorProvider {
	public int getBackground(Object object, Method method) {
		if (object instanceof Preorder p) {
			if (p.isAlternative()) {

				return 7;
				
			}
			
			
			
			if(p.getComponents()!= null && !p.getComponents().isEmpty()) {
			// True when at least one component's item is WIP. This switches between a check that
			// every component is covered and a check that any single one is.
			boolean mount = p.getComponents().stream().map(c1->c1.getItem().isWip()).filter(b-> b == true).count() > 0;
				if(mount==true) {				
				int ok = (int) 0;
				
				int avail = 0;
					
				// Each non-alternative component counts in ok if avail alone covers its quantity,
				// or in avail if avail plus arrival does. E.g. A needs 10 with 4 available and 6
				// arriving, and B needs 5 with 5 available: ok is 1, avail is 1, and nothing is
				// short, so 7 is returned.
				for(Preorder c : p.getComponents()) {
					if(!c.isAlternative()) {
						if(c.getAvail().compareTo(c.getQuantity())>=0) {
							ok++;
						}else if(c.getAvail().add(c.getArrival()).compareTo(c.getQuantity())>=0) {
							avail++;
						}
					}
					
					
					
				}
				
				if(p.getComponents().stream().filter(v->!v.isAlternative()).count() > ok+avail) {
					
					return 3;
					
				}else if(avail > 0) {
					return 7;
				}else {
					return 5;
				}
				}else {
					int color = 3;
				
					// Without WIP components, the first component covered by avail alone returns 5
					// at once, alternatives included. Otherwise, any component covered with
					// arrivals gives 7, and none gives 3.
					for(Preorder c : p.getComponents()) {
					
					if(c.getAvail().compareTo(c.getQuantity())>=0) {
						
						return 5;
					}else if(c.getAvail().add(c.getArrival()).compareTo(c.getQuantity())>=0) {
						color = 7;
					
					}
					
					
					
				}
					return color;
					
				
				}
			}else {
				return 0;
			}
			
			
			
		} else {
			return 0;
		}
	}

	public int getForeground(Object object, Method method) {
		return 0;
	}
}
