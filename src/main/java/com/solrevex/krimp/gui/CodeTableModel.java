package com.solrevex.krimp.gui;

import com.solrevex.krimp.CodeTable;
import com.solrevex.operator.learner.associations.FrequentItemSet;

import javax.swing.table.AbstractTableModel;

/**
 * The table model of a {@link CodeTable}: one row per entry in the standard cover order, with its support, usage and
 * code lengths. It cannot be edited.
 * 
 * 
 */
public class CodeTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 6309316862496314425L;

	private static final String[] COLUMN_NAMES = { "Item Set", "Support", "Usage", "Code Length of Item Set", "Code Length of Code" };

	private final CodeTable codeTable;

	/**
	 * The entries of the code table in its order.
	 */
	private final FrequentItemSet[] itemSets;

	public CodeTableModel(CodeTable codeTable) {
		this.codeTable = codeTable;
		this.itemSets = codeTable.getItemSets().toArray(new FrequentItemSet[0]);
	}

	@Override
	public int getRowCount() {
		return codeTable.getNumberOfEntrys();
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// Numbers are shown right-aligned, code lengths with few decimals.
		return column == 0 ? String.class : column < 3 ? Integer.class : Double.class;
	}

	@Override
	public Object getValueAt(int row, int column) {
		FrequentItemSet itemSet = itemSets[row];
		switch (column) {
		case 0:
			return itemSet.getItemsAsString();
		case 1:
			return itemSet.getFrequency();
		case 2:
			return codeTable.getUsage(itemSet);
		case 3:
			return codeTable.getCodeLengthLeft(itemSet);
		default:
			return codeTable.getCodeLengthRight(itemSet);
		}
	}
}
