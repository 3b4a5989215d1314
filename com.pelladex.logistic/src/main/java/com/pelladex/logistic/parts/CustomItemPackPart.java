/*
 * Lets the user compose a packing for a packing list: one optional main pack and a list of
 * accessory packs, each an Item picked from the combo with a count from the spinner. The external
 * flag decides whether both are read from and written to the outer or the inner slots of
 * ItemPacking. createComposite builds the header before init, because init calls refreshMain,
 * which writes to the accCode and accQty labels. The table's input is the accImb list itself, so
 * changing that list and then calling refresh updates the view. buildPack turns the current state
 * into a new ItemPacking tied to the packing list's id and returns what saveItemPacking gives
 * back.
 */
package com.pelladex.logistic.parts;

import com.pelladex.logistic.data.IItemService;
import com.pelladex.logistic.data.model.Item;
import com.pelladex.logistic.data.model.ItemPacking;
import com.pelladex.logistic.data.model.ItemPackingPack;
import com.pelladex.logistic.data.model.PackingList;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Named;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

public class CustomItemPackPart {
	private TableViewer tableViewer;
	private ComboViewer packs;
	private Spinner qty;
	private Label accCode;
	private Label accQty;
	/**
	 * Main pack; null means none is set, and refreshMain then shows empty labels.
	 */
	private InnerImb mainImb;
	/**
	 * Accessory rows; this same list is the table's input, so it must be changed in place, not
	 * replaced.
	 */
	private List<InnerImb> accImb=new ArrayList<>(); 
	private PackingList packing;
	private boolean external;
	IItemService itemService;
	@PostConstruct
	public void createComposite(Composite parent,
			@Optional @Named(IServiceConstants.ACTIVE_SELECTION) PackingList packing,
			IItemService itemService,
			ItemPacking itemPacking,
			boolean external) {
		this.packing=packing;
		this.external=external;
		this.itemService=itemService;
		
		parent.setLayout(new GridLayout(1, false));
		buildHead(parent,itemService);
		
		Composite body = new Composite(parent, SWT.NONE);						
		GridData gd;
		// heightHint of 300 gives the table area a requested height that the pack call below takes
		// into account.
		body.setLayoutData(gd=new GridData(SWT.FILL,SWT.FILL,true,true));
		gd.heightHint=300;
		
		final TableColumnLayout tableColumnLayout = new TableColumnLayout();
		
		body.setLayout(tableColumnLayout);
		
		tableViewer = new TableViewer(body, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());
		tableViewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));		
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);
		// Input is set before init fills accImb, which is why init calls refresh after adding
		// rows.
		tableViewer.setInput(accImb);
		buildColumns(tableColumnLayout);
		
		init(itemPacking,external);
		
		parent.pack(true);
		parent.layout(true);
	}
	
	/**
	 * A null itemPacking leaves the part empty. Otherwise the main pack and accessories are copied
	 * from the outer or inner side, chosen by external; a missing main pack, or a null or empty
	 * accessory list, leaves that piece untouched.
	 */
	private void init(ItemPacking itemPacking, boolean external) {
		if (itemPacking==null)
			return;
		
		ItemPackingPack ipp=null;
		List<ItemPackingPack> ippAcc=null;
		
		if (external) {
			ipp=itemPacking.getOuterPack();
			ippAcc=itemPacking.getOuterAccessories();
		} else {
			ipp=itemPacking.getInnerPack();
			ippAcc=itemPacking.getInnerAccessories();
		}
		
		if (ipp!=null) {
			mainImb = new InnerImb();
			mainImb.item=ipp.getPackCode();
			mainImb.qty=ipp.getPackNo();
			
			refreshMain();
		}
		
		if (ippAcc!=null && !ippAcc.isEmpty()) {
			ippAcc.forEach(ia->{
				InnerImb ii=new InnerImb();
				ii.item=ia.getPackCode();
				ii.qty=ia.getPackNo();
				
				accImb.add(ii);
			});
			
			tableViewer.refresh();
		}
		
	}

	private void buildHead(Composite parent, IItemService itemService) {
		Composite content = new Composite(parent, SWT.NONE);
		content.setLayout(new GridLayout(4, false));
		content.setLayoutData(new GridData(SWT.FILL,SWT.NONE,true,false));
			
		Label label = new Label(content, SWT.NONE);
		label.setText("Codici imballo");

		// Read-only drop-down of packs from getPacks; Item entries are labelled "code -
		// description", anything else gets the default text.
		packs=new ComboViewer(content,SWT.DROP_DOWN | SWT.READ_ONLY);
		packs.setContentProvider(ArrayContentProvider.getInstance());
		packs.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof Item) {
					Item item = (Item) element;
					
					return  item.getCode()+" - "+item.getDescription();
					
				}
				return super.getText(element);
			}
		});
		packs.setInput(itemService.getPacks());
		
		label = new Label(content, SWT.NONE);
		label.setText("Numero");

		qty=new Spinner(content, SWT.BORDER);
		// Counts start at 1 and cannot go below 1.
		qty.setMinimum(1);
		qty.setMaximum(Integer.MAX_VALUE);
		qty.setSelection(1);
		
		content = new Composite(parent, SWT.NONE);
		content.setLayout(new GridLayout(5, false));
		content.setLayoutData(new GridData(SWT.FILL,SWT.NONE,true,false));
			
		label = new Label(content, SWT.NONE);
		label.setText("Imballo principale");

		Button bAdd = new Button(content, SWT.PUSH );
		bAdd.setText("+");
		bAdd.setToolTipText("Aggiungere l'imballo principale");
		// Replaces the main pack with the current combo choice. If nothing is selected, buildImb
		// shows an error and returns null, which clears the main pack.
		bAdd.addListener(SWT.Selection,d->{
			mainImb=buildImb();
			refreshMain();
		});
		
		Button bDel = new Button(content, SWT.PUSH );
		bDel.setText("-");
		bDel.setToolTipText("Rimuovere l'imballo principale");
		bDel.addListener(SWT.Selection,d->{
			mainImb=null;
			refreshMain();
		});

		accCode = new Label(content, SWT.BORDER);
		GridData gd = new GridData(SWT.FILL,SWT.NONE,true,false);
		gd.widthHint=350;
		accCode.setLayoutData(gd);
		
		accQty = new Label(content, SWT.RIGHT | SWT.BORDER);
		gd = new GridData(SWT.FILL,SWT.NONE,true,false);
		gd.widthHint=150;
		accQty.setLayoutData(gd);
		
		label = new Label(content, SWT.NONE);
		label.setText("Accessori");

		bAdd = new Button(content, SWT.PUSH );
		bAdd.setText("+");
		bAdd.setToolTipText("Aggiungere un accessorio");
		// Adds a new accessory row only when a pack is selected; the same pack may be added more
		// than once as separate rows.
		bAdd.addListener(SWT.Selection,d->{
			InnerImb ii=buildImb();
			if (ii!=null) {
				accImb.add(ii);
				tableViewer.refresh();
			}
		});
		
		bDel = new Button(content, SWT.PUSH );
		bDel.setText("-");
		bDel.setToolTipText("Rimuovere un accessorio");
		bDel.addListener(SWT.Selection,d->{
			// Removes every selected row; InnerImb does not override equals, so List.remove
			// matches the exact selected objects.
			tableViewer.getStructuredSelection().toList().stream().forEach(accImb::remove);
			tableViewer.refresh();
		});
		
	}
	
	/**
	 * Labels are cleared first, so removing the main pack leaves them empty.
	 */
	private void refreshMain() {
		accCode.setText("");
		accQty.setText("");
		
		if (mainImb!=null) {
			accCode.setText(mainImb.item.getCode()+" - "+mainImb.item.getDescription());
			accQty.setText(Integer.toString(mainImb.qty));		
		}
	}
	
	/**
	 * Reads the combo and spinner into a new InnerImb, then resets the spinner to 1 and clears the
	 * combo so the next add starts fresh. Example: pack P selected with the spinner at 4 gives
	 * item P, qty 4.
	 */
	private InnerImb buildImb() {
		IStructuredSelection sel = packs.getStructuredSelection();
		if (sel.isEmpty()) {
			MessageDialog.openError(tableViewer.getTable().getShell(),
					"Imballo non selezionato",
					"Selezionare un imballo prima di procedere");
			return null;
		}
		
		InnerImb innerImb = new InnerImb();
		innerImb.qty=qty.getSelection();
		innerImb.item=(Item)sel.getFirstElement();
		
		qty.setSelection(1);
		packs.setSelection(new StructuredSelection());
		
		return innerImb;				
	}
	
	private void buildColumns(final TableColumnLayout layout) {
		TableViewerColumn c1 = new TableViewerColumn(tableViewer, SWT.NONE);
		c1.getColumn().setText("Codice");
		c1.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				InnerImb ii=(InnerImb)element;
				return ii.item.getCode();
			}
		});
		
		TableViewerColumn c2 = new TableViewerColumn(tableViewer, SWT.NONE);
		c2.getColumn().setText("Descrizione");
		c2.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				InnerImb ii=(InnerImb)element;
				return ii.item.getDescription();
			}
		});
		
		TableViewerColumn c3 = new TableViewerColumn(tableViewer, SWT.RIGHT);
		c3.getColumn().setText("Nr");
		c3.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				InnerImb ii=(InnerImb)element;
				return Integer.toString(ii.qty);
			}
		});
		
		// Weights 50:200:60 share out extra width, with minimum widths of 130, 250 and 60 pixels.
		layout.setColumnData(c1.getColumn(), new ColumnWeightData(50, 130, true));
		layout.setColumnData(c2.getColumn(), new ColumnWeightData(200, 250, true));
		layout.setColumnData(c3.getColumn(), new ColumnWeightData(60, 60, true));
	}
	
	@Focus
	public void setFocus() {
		tableViewer.getTable().setFocus();
	}
	
	/**
	 * Pairs a pack item with its count; the outer class reads the private fields directly.
	 */
	private class InnerImb{
		private Item item;
		private int qty;
	}
	
	/**
	 * Needs packing to be non-null, because its id is used for the description and for packingId.
	 * Account and address are left null. When a main pack exists, its description is appended to
	 * the text. The accessory list is always set, empty if there are no rows, on the same side as
	 * the main pack.
	 */
	public ItemPacking buildPack() {
		ItemPacking newPack=new ItemPacking();
		newPack.setAccount(null);
		newPack.setAddress(null);
		
		newPack.setDescription("Imballo temporaneo per p.l. "+packing.getId());
		
		if (mainImb!=null) {
			ItemPackingPack pack =new ItemPackingPack();
			pack.setPackCode(mainImb.item);
			pack.setPackNo(mainImb.qty);
			
			newPack.setDescription(newPack.getDescription()+" "+mainImb.item.getDescription());
			
			if (external)
				newPack.setOuterPack(pack);
			else
				newPack.setInnerPack(pack);
		}
		
		List<ItemPackingPack> paks=accImb.stream().map(ii->{
			ItemPackingPack pack =new ItemPackingPack();
			
			pack.setPackCode(ii.item);
			pack.setPackNo(ii.qty);
			
			return pack;
		}).collect(Collectors.toList());
		
		if (external)
			newPack.setOuterAccessories(paks);
		
		else
			newPack.setInnerAccessories(paks);
		
		newPack.setPackingId(packing.getId());
		
		return itemService.saveItemPacking(newPack);
	}
}
