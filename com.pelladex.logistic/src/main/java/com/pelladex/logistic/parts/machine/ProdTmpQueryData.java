/*
 * Turns one ToolProdJob into a table row holding the tool's code and description, the cycle's
 * product code and key, and a production window. Equality and hashing use only code, description,
 * order and product, so jobs for the same tool and cycle compare equal even when their dates
 * differ. For such a row, setFrom and setTo only ever widen the window and setSource keeps the job
 * with the latest due date. getLimit reports that due date. The annotated getters define the
 * visible table columns.
 */
package com.pelladex.logistic.parts.machine;

import com.pelladex.logistic.data.model.CycleCRow;
import com.pelladex.logistic.data.model.MachineTool;
import com.pelladex.logistic.data.model.ToolProdJob;
import com.pelladex.videosupport.UITableColumn;

import java.time.LocalDateTime;
import java.util.Objects;

public class ProdTmpQueryData implements IProdListable {


	private final String	code;
	private final String	description;
	private final String	product;
	private final String	order;
	private LocalDateTime	from;
	private LocalDateTime	to;
	private ToolProdJob		source;
	private final MachineTool	tool;
	private final CycleCRow		cycle;

	ProdTmpQueryData(final ToolProdJob toolData) {
		code = toolData.getTool().getCode();
		description = toolData.getTool().getDescription();
		// With no cycle, product and order become empty strings rather than null, so rows without
		// a cycle still compare equal by tool alone.
		product = toolData.getCycle() != null ? toolData.getCycle().getProduct().getCode() : "";
		order = toolData.getCycle() != null ? toolData.getCycle().getKey().toString() : "";
		from = toolData.getStartDate();
		to = toolData.getDueDate();
		source = toolData;
		tool = toolData.getTool();
		cycle = toolData.getCycle();
	}

	public void setFrom(final LocalDateTime from) {
		// Keeps the earlier of the two starts: with from at 10:00, setFrom(08:00) gives 08:00, and
		// a later setFrom(12:00) leaves 08:00.
		this.from = this.from == null || this.from.compareTo(from) > 0 ? from : this.from;
	}

	public void setTo(final LocalDateTime to) {
		// Mirror of setFrom: keeps the later of the two due dates, so the window only grows.
		this.to = this.to == null || this.to.compareTo(to) < 0 ? to : this.to;
	}

	@Override
	public int hashCode() {
		// Uses the same four fields as equals and leaves out the dates and the source, so changing
		// them through the setters does not change the hash.
		return Objects.hash(code, description, order, product);
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final ProdTmpQueryData other = (ProdTmpQueryData) obj;
		if (Objects.equals(code, other.code) && Objects.equals(description, other.description) &&
				Objects.equals(order, other.order) && Objects.equals(product, other.product)) {
			return true;
		}
		return false;
	}

	public String getCode() {
		return code;
	}

	@UITableColumn(
			columnOrder = 1,
			columnSize = 200,
			label = "Descrizione",
			sortable = true,
			filterable = true
	)
	public String getDescription() {
		return description;
	}

	@UITableColumn(
			columnOrder = 2,
			columnSize = 150,
			label = "Articolo",
			sortable = true,
			filterable = true
	)
	public String getProduct() {
		return product;
	}

	@UITableColumn(
			columnOrder = 3,
			columnSize = 150,
			label = "Ordine",
			sortable = true,
			filterable = true
	)
	public String getOrder() {
		return order;
	}

	@UITableColumn(
			columnOrder = 4,
			columnSize = 180,
			label = "Prod. da",
			sortable = true,
			filterable = true
	)
	public LocalDateTime getFrom() {
		return from;
	}

	@UITableColumn(
			columnOrder = 4,
			columnSize = 180,
			label = "Prod. a",
			sortable = true,
			filterable = true
	)
	public LocalDateTime getTo() {
		return to;
	}

	@Override
	public ToolProdJob getSource() {
		return source;
	}

	public void setSource(final ToolProdJob data) {
		// Replaces the source only for a strictly later due date; on a tie the current job stays.
		if (data.getDueDate().compareTo(source.getDueDate()) > 0) {
			source = data;
		}
	}

	@Override
	public LocalDateTime getLimit() {
		// Follows the job kept by setSource, which is tracked apart from the to field widened by
		// setTo.
		return source.getDueDate();
	}

	@Override
	public MachineTool getTool() {
		return tool;
	}

	@Override
	public CycleCRow getCycle() {
		return cycle;
	}
}
