package com.pelladex.logistic.parts.quality.acc;

import com.pelladex.logistic.data.model.ItemCertificate;

import java.util.regex.Pattern;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class MgrCertificatesFilter extends ViewerFilter {

    private String textFilter = null;
    
    public MgrCertificatesFilter() {
        super();
    }

    public void setTextFilter(String textFilter) {
        this.textFilter = textFilter;
   }

    @Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
        ItemCertificate voice = (ItemCertificate) element;
        // A row is hidden only when the text is set and matches none of the four fields, ignoring
        // case. The account code must start with the text; the other fields may contain it
        // anywhere. The text is matched literally.
        if(textFilter != null && ! textFilter.isEmpty() &&
                !Long.toString(voice.getAccount().getCode()).matches("(?i:"+Pattern.quote(textFilter)+".*)") &&
                !voice.getAccount().getCompanyName().matches("(?i:.*"+Pattern.quote(textFilter)+".*)") &&
                !voice.getItem().getCode().matches("(?i:.*"+Pattern.quote(textFilter)+".*)") &&
                !voice.getItem().getDescription().matches("(?i:.*"+Pattern.quote(textFilter)+".*)")) {
            return false;
        }
        
		return true;
	}

}
