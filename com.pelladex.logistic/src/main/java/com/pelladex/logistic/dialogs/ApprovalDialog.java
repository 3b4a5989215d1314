/*
 * Dialog that picks the order type for an approval and, when no preorder is given, builds a
 * provisional zero-quantity Preorder. That preorder is either for a newly chosen item or for
 * reworking from a cycle phase. createDialogArea fills the order-type combo, filtered by the
 * reworking flag and sorted by sort order. With a preorder it preselects the approval type related
 * to that preorder's type; without one it builds either the item search or the rework search
 * widgets. okPressed checks the selections for whichever branch applies and stores the results,
 * which callers read through the getters after OK.
 */
package com.pelladex.logistic.dialogs;

import com.pelladex.logistic.data.IApprovalService;
import com.pelladex.logistic.data.ICustomService;
import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.CycleCRow;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemBarcode;
import com.pelladex.logistic.data.model.ItemOth;
import com.pelladex.logistic.data.model.OrderType;
import com.pelladex.logistic.data.model.OrderTypeCust;
import com.pelladex.logistic.data.model.OrderTypeProd;
import com.pelladex.logistic.data.model.trans.Preorder;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.nebula.jface.tablecomboviewer.TableComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ApprovalDialog extends TitleAreaDialog {
	private final IApprovalService service;
	private final IItemService itemService;
	private final ICustomService customService;
	private final Preorder preorder;
	private TableComboViewer orderType;
	private ComboViewer item;
	private ComboViewer phase;
	/**
	 * Set only in okPressed, after an order type has been selected.
	 */
	private OrderType newType = null;
	/**
	 * Order types offered in the combo: only those with a non-blank sort order that match the
	 * reworking flag.
	 */
	private List<OrderType> ordersType = new ArrayList<>();
	/**
	 * Order types suggested for the selected item. Null means nothing is highlighted; the label
	 * provider reads it on every repaint.
	 */
	private List<OrderType> ordersTypeM = null;
	/**
	 * Stays null on the preorder path; built only in the new-item or rework branch of okPressed.
	 */
	private Preorder newPreorder;
	private boolean reworking;
	/**
	 * Barcode found by the UDM search; each new search clears it first.
	 */
	private ItemBarcode reworkBarcode;
	
	public ApprovalDialog(Shell parentShell,
			final IApprovalService service, 
			final IItemService itemService, 
			final Preorder preorder,
			boolean reworking, 
			ICustomService customService) {
		super(parentShell);
		this.service = service;
		this.itemService = itemService;
		this.preorder = preorder;
		this.reworking = reworking;
		this.customService = customService;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		// A failure anywhere in construction is reported in an error box, but the container is
		// still returned, so the dialog opens with whatever widgets were built.
		try {
            
        Composite c = new Composite(container, SWT.NONE);
        c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        c.setLayout(new GridLayout(4, false));
        Label l = new Label(c, SWT.NONE);
        l.setText("Tipo ordine da generare");
        orderType = new TableComboViewer(c, SWT.READ_ONLY | SWT.DROP_DOWN);
        // Spans the remaining 3 columns of the 4-column grid, so the combo takes the rest of the
        // row after its label.
        orderType.getTableCombo().setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 3, 1));
        orderType.setContentProvider(ArrayContentProvider.getInstance());
        // Order types suggested for the selected item are highlighted
        class MyLabelProvider extends LabelProvider implements IColorProvider, ITableLabelProvider {
	        @Override
			public String getText(Object element) {
	        	OrderType ot = (OrderType)element;
	        	return ot.getCode()+" - "+ot.getDescription();
	        }
			public Color getBackground(Object element) {
				OrderType ot = (OrderType)element;
				// Background is green only for types present in ordersTypeM; with no suggestion
				// list every row keeps the default color.
				if(ordersTypeM != null && ordersTypeM.contains(ot)) {
					return orderType.getControl().getDisplay().getSystemColor(SWT.COLOR_GREEN);
				}
				return null;
			}
			public Color getForeground(Object element) {
				return null;
			}
			@Override
			public Image getColumnImage(Object element, int columnIndex) {
				return null;
			}
			@Override
			public String getColumnText(Object element, int columnIndex) {
				return getText(element);
			}
        }
        orderType.setLabelProvider(new MyLabelProvider());
        // Sort order is compared as a String, so it is lexical: "10" sorts before "9".
        ordersType = service.getOrderTypes().stream().filter(o -> !o.getSortOrder().isBlank()).collect(Collectors.toList());
        if(reworking) {
        	// Reworking mode keeps only reworking types; the other mode keeps only non-reworking
        	// types.
        	ordersType = ordersType.stream().filter(o -> o.isReworking()).sorted((a,b) -> a.getSortOrder().compareTo(b.getSortOrder())).collect(Collectors.toList());
		} else {
			ordersType = ordersType.stream().filter(o -> !o.isReworking()).sorted((a,b) -> a.getSortOrder().compareTo(b.getSortOrder())).collect(Collectors.toList());
		}
        orderType.setInput(ordersType);
        
        // Preorder path: look up the preorder's type among all order types, unfiltered, then
        // select the approval type whose code equals that type's related order. The labeled break
        // stops at the first match. No item or phase widgets are built here, so item and phase
        // stay null.
        if(preorder != null) {
        	List<OrderType> ots = service.getOrderTypes();
        	search:
        	for(OrderType ot : ots) {
        		if(ot.getCode().equals(preorder.getType())) {
        			for(OrderType ot1 : service.getApprovalTypes()) {
        				if(ot1.getCode().equals(ot.getRelatedOrder())) {
        					orderType.setSelection(new StructuredSelection(ot1));
        					break search;
        				}
        			}
        		}
        	}
        } else {
            if(reworking) {
                buildReworkingPart(c);           	
            } else {
                buildNewOrderPart(c);
            }
        } 
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(getParentShell(), "Errore in fase di creazione reworking", e.getMessage());
		}
        return container;
    }
	
	/**
	 * Rework mode: the cycle row is found either from a free search text or from a UDM barcode.
	 * The phase combo then lists that cycle's rows, and itemLab shows the row's product.
	 */
	private void buildReworkingPart(Composite c) {
        Label l;
		l = new Label(c, SWT.NONE);
        l.setText("Articolo");
        Label itemLab = new Label(c, SWT.NONE);
        GridDataFactory.fillDefaults().hint(300, 0).span(3, 1).applyTo(itemLab);
        l = new Label(c, SWT.NONE);
        l.setText("Fase ordine originale");
        phase = new ComboViewer(c, SWT.READ_ONLY | SWT.DROP_DOWN);
        phase.setContentProvider(ArrayContentProvider.getInstance());
        GridDataFactory.fillDefaults().hint(300, 0).applyTo(phase.getCombo());
        phase.setLabelProvider(new LabelProvider() {
        	@Override
        	public String getText(Object element) {
        		if(element instanceof CycleCRow) {
        			CycleCRow acc = (CycleCRow)element;
        			// Shown as the row key plus the task code, or just the key and the dash when
        			// the row has no task.
        			return acc.getKey().toString()+" - "+(acc.getTask() != null ? acc.getTask().getCode() : "");
        		} else {
        			return super.getText(element);
        		}
        	}
        });
        phase.setInput(null);
        l = new Label(c, SWT.NONE);
        l.setText("Cerca");
        Text bcSearch = new Text(c, SWT.BORDER);
        // Return runs the search; setting doit to false cancels the traversal, so Return does not
        // also press the default OK button.
        bcSearch.addTraverseListener(e -> {
			if(e.detail == SWT.TRAVERSE_RETURN) {
				// A plain text search never keeps a barcode from an earlier UDM search.
				reworkBarcode = null;
				refresh(bcSearch.getText().toUpperCase().trim(), itemLab);
				e.doit = false;
			}
		});        
        GridDataFactory.fillDefaults().hint(300, -1).applyTo(bcSearch);
        
        l = new Label(c, SWT.NONE);
        l.setText("Oppure UDM da rilavorare");
        Text originBc = new Text(c, SWT.BORDER);
        originBc.addTraverseListener(e -> {
			if(e.detail == SWT.TRAVERSE_RETURN) {
				e.doit = false;
				reworkBarcode = null;
	            String txt = originBc.getText().toUpperCase().trim();
	            // Each failed check shows an error, selects the start of the field so it can be
	            // retyped, and stops.
	            if(!ItemBarcode.isValidUDM(txt)) {
	                setErrorMessage("Barcode non correttamente formattato");
	                originBc.setSelection(0, 15);
	                return;
	            }
	            // The lookup key is the scanned text without its first three characters.
	            ItemBarcode ibc = itemService.getBarcode(txt.substring(3));
	            if(ibc == null) {
	                setErrorMessage("Barcode non trovato");
	                originBc.setSelection(0, 15);
	                return;
	            }
	            if(ibc.getBarcodeStatus() == ItemBarcode.BarcodeStatus.CLOSED) {
	                setErrorMessage("Barcode già scaricato, impossibile utilizzarlo");
	                originBc.setSelection(0, 15);
	                return;
	            }
	            String cycle = itemService.getCycle(ibc);
	            if(cycle.isBlank()) {
	                setErrorMessage("Non è stato trovato un ciclo valido per il barcode indicato");
	                originBc.setSelection(0, 15);
	                return;
	            }
	            // Set before the confirmation; if the user declines to move the barcode, it is
	            // cleared again along with the field.
	            reworkBarcode = ibc;
	            if(ibc.getQualityStatus() == ItemBarcode.BarcodeQual.OK) {
	            	if(!MessageDialog.openQuestion(getParentShell(), "Barcode non in scarto", "Il barcode indicato non è in scarto, spostarlo automaticamente?")) {
	            		reworkBarcode = null;
	            		originBc.setText("");
	            		return;
	            	}
	            }
	            // The cycle string found for the barcode becomes the lookup label for the cycle
	            // row.
	            refresh(cycle, itemLab);
			}
		});        	
        GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).hint(200, -1).span(3, 1).applyTo(originBc);
	}
	
	/**
	 * Looks up a cycle row by label. On a miss it clears the phase list and the item label. On a
	 * hit it loads every row of the same cycle and selects the one that was found. The order-type
	 * combo is repainted in both cases.
	 */
	private void refresh(String label, Label itemLab) {
        CycleCRow cycleRow = itemService.getCycleRow(label);
        if(cycleRow == null) {
            setErrorMessage("Barcode non trovato");
            phase.getControl().setFocus();
            phase.setInput(null);
            itemLab.setText("");
            orderType.refresh();
        } else {
        	phase.setInput(itemService.getCycle(cycleRow.getKey()));
        	phase.setSelection(new StructuredSelection(cycleRow));
            itemLab.setText(cycleRow.getProduct().toString());
            orderType.refresh();
        }
        phase.refresh();
	}
	
    /**
     * New-item mode: a search text fills the item combo, and choosing an item computes the
     * suggested order types and preselects one.
     */
    private void buildNewOrderPart(Composite c) {
        Label l;
		l = new Label(c, SWT.NONE);
        l.setText("Articolo");
        item = new ComboViewer(c, SWT.READ_ONLY | SWT.DROP_DOWN);
        item.setContentProvider(ArrayContentProvider.getInstance());
        GridDataFactory.fillDefaults().hint(300, 0).applyTo(item.getCombo());
        item.setLabelProvider(new LabelProvider() {
        	@Override
        	public String getText(Object element) {
        		if(element instanceof Item) {
        			Item acc = (Item)element;
        			return acc.getCode()+" - "+acc.getDescription();
        		} else {
        			return super.getText(element);
        		}
        	}
        });
        item.setInput(null);
        // No suggestions until an item is chosen.
        ordersTypeM = null;
        item.addSelectionChangedListener(e -> {
        	// Suggestions are recomputed on every change; an empty selection only repaints, which
        	// drops the highlighting.
        	ordersTypeM = null;
        	if(item.getSelection().isEmpty()) {
	            orderType.refresh(true);
        	} else {
                Item it = (Item)((StructuredSelection)item.getSelection()).getFirstElement();
                ordersTypeM = computeOTM(itemService.getItemOth(it));
                if(ordersTypeM != null && ordersTypeM.size() > 0) {
                	// Preselect the first suggested order type coherent with the item
                	for(OrderType ot : ordersType) {
                		if(ordersTypeM.contains(ot)) {
                			if(customService.checkOrderCoherence(ot, it)) {
                               	orderType.setSelection(new StructuredSelection(ot));
                               	orderType.refresh(true);
                               	break;
                			}
                		}
                	}
                } else {
                	// The item has no suggestions, so any earlier selection is cleared.
                	orderType.setSelection(StructuredSelection.EMPTY);
                }
        	}
        });
        l = new Label(c, SWT.NONE);
        l.setText("Cerca");
        Text itemSearch = new Text(c, SWT.BORDER);
        itemSearch.addTraverseListener(e -> {
			if(e.detail == SWT.TRAVERSE_RETURN) {
				List<Item> input = null;
                item.setInput(input = itemService.getItems(itemSearch.getText().toUpperCase().trim()));
                item.refresh();
                ordersTypeM = null;
                if(input != null && !input.isEmpty()) {
                	List<Item> finput = input;
                	// Selecting the first result is deferred until the current key event has
                	// finished. setSelection fires the selection listener above, which computes
                	// the suggestions.
                	getShell().getDisplay().asyncExec(() -> {
                		item.setSelection(new StructuredSelection(finput.get(0)), true);
                        item.getControl().setFocus();
                	});
                }
                e.doit = false;		
			}
		});                 
        GridDataFactory.fillDefaults().hint(300, -1).applyTo(itemSearch);
	}
	
	/**
	 * Returns null when the item has no extra data or its order type is not in the offered list.
	 * Otherwise it keeps the offered types of the same concrete class that pass the coherence
	 * check and match on external, reworking and bill level; customer types must also match on
	 * open order. For example, for a production type with external false and bill level 2, it
	 * keeps production types with external false, the same reworking flag and bill level 2.
	 */
	private List<OrderType> computeOTM(final ItemOth itemOth) {
		if(itemOth == null) {
			return null;
		}
		OrderType ot = ordersType.stream().filter(o -> o.getCode().equals(itemOth.getOrderType())).findFirst().orElse(null);
		if(ot == null) {
			return null;
		}
		return ordersType.stream().filter(o -> {
			if(!o.getClass().equals(ot.getClass())) {
				return false;
			} else if(!customService.checkOrderCoherence(ot, o)) {
				return false;
			} else if(o instanceof OrderTypeCust) {
				OrderTypeCust oc1 = (OrderTypeCust)o;
				OrderTypeCust oc2 = (OrderTypeCust)ot;
				return (oc1.isExternal() == oc2.isExternal()
						&& oc1.isReworking() == oc2.isReworking()
						&& oc1.getBillLevel() == oc2.getBillLevel()
						&& oc1.getOpenOrder().equals(oc2.getOpenOrder()));
			} else if(o instanceof OrderTypeProd) {
				OrderTypeProd oc1 = (OrderTypeProd)o;
				OrderTypeProd oc2 = (OrderTypeProd)ot;
				return (oc1.isExternal() == oc2.isExternal()
						&& oc1.isReworking() == oc2.isReworking()
						&& oc1.getBillLevel() == oc2.getBillLevel());
			} else {
				// Types of any other class are never suggested.
				return false;
			}
		}).toList();
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Approvazione ordine");
	}

	protected boolean isResizable() {
        return true;
    }
	
    @Override
    protected void okPressed() {
        // An order type is required in every mode.
        if(orderType.getSelection().isEmpty()) {
            setErrorMessage("Occorre indicare il tipo ordine da gestire");
            return;
        }
        newType = (OrderType)((StructuredSelection)orderType.getSelection()).getFirstElement();
        if(preorder != null) {
            // Preorder path: only a change of type is accepted; no new preorder is built.
            if(newType.getCode().equals(preorder.getType())) {
            	setErrorMessage("Il tipo ordine indicato è uguale al precedente");
                return;
            }            
        } else if(item != null && !reworking) {
            if(item.getSelection().isEmpty()) {
                setErrorMessage("Occorre indicare l'articolo da creare");
                return;
            }
    		// Provisional preorder for the chosen item: dated today, quantity zero, marked fake.
    		newPreorder = new Preorder();
    		newPreorder.setDueDate(LocalDate.now());		
    		newPreorder.setItem((Item)((StructuredSelection)item.getSelection()).getFirstElement());
    		newPreorder.setOrderDate(LocalDate.now());
    		newPreorder.setQuantity(BigDecimal.ZERO);
    		newPreorder.setFake(true);
        } else if(phase != null && reworking) {
            if(phase.getSelection().isEmpty()) {
                setErrorMessage("Occorre indicare la fase da cui partire");
                return;
            }
            // The rework preorder takes its item from the phase product and keeps the phase as its
            // source, with our-reference taken from the phase key.
            CycleCRow newPhase = (CycleCRow)((StructuredSelection)phase.getSelection()).getFirstElement();
    		newPreorder = new Preorder();
    		newPreorder.setDueDate(LocalDate.now());		
    		newPreorder.setItem(newPhase.getProduct());
    		newPreorder.setOrderDate(LocalDate.now());
    		newPreorder.setQuantity(BigDecimal.ZERO);
    		newPreorder.setFake(true);
    		newPreorder.setSourcePhase(newPhase);
    		newPreorder.setOurRef(newPhase.getKey().toOrderString());
    		String version = itemService.getVersion(newPreorder.getItem(), newPhase);
    		// The phase's version is stored only when it is known and differs from the item's own
    		// version.
    		if(version != null && !version.equals(newPreorder.getItem().getVersion())) {
    			newPreorder.setEsp1(version);
    		}
        }
        if(newPreorder != null) {
        	// Attached only when a preorder was built; it may still be null.
        	newPreorder.setReworkBarcode(reworkBarcode);
        }
        super.okPressed();
    }
    
	@Override
	protected boolean canHandleShellCloseEvent() {
		return true;
	}

	/**
	 * Null until OK passes validation.
	 */
	public OrderType getNewType() {
		return newType;
	}

	/**
	 * Null on the preorder path, after cancel, or in a mode whose widgets were not built.
	 */
	public Preorder getNewPreorder() {
		return newPreorder;
	}	
}
