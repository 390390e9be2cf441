package com.solrevex.krimp.gui;

import com.solrevex.krimp.CodeTable;
import com.solrevex.operator.learner.associations.FrequentItemSet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Draws a {@link CodeTable}: each item set beside a bar as long as its code length, scaled to the longest code, and
 * above them the compressed size of the table beside that of its standard code table.
 * 
 * 
 */
public class CodeTableVisualization extends JPanel {

	private static final long serialVersionUID = -4620893473591238829L;

	private static final int ROW_HEIGHT = 20;

	private static final int MARGIN = 10;

	private static final int MAX_BAR_WIDTH = 400;

	private final CodeTable codeTable;

	public CodeTableVisualization(CodeTable codeTable) {
		this.codeTable = codeTable;
		setBackground(Color.WHITE);
	}

	/**
	 * @return the width of the widest item set in the given font
	 */
	private int getLabelWidth(FontMetrics metrics) {
		int width = 0;
		for (FrequentItemSet itemSet : codeTable) {
			width = Math.max(width, metrics.stringWidth(itemSet.getItemsAsString()));
		}
		return width;
	}

	@Override
	public Dimension getPreferredSize() {
		// The header row and a blank row stand above the entries.
		return new Dimension(3 * MARGIN + getLabelWidth(getFontMetrics(getFont())) + MAX_BAR_WIDTH,
				(codeTable.getNumberOfEntrys() + 2) * ROW_HEIGHT + MARGIN);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		FontMetrics metrics = g.getFontMetrics();
		// The standard code table of an empty table is not defined.
		double standardSize = codeTable.getNumberOfEntrys() == 0 ? 0 : codeTable.getStandardCodeTable().getCompressedSize();
		g.setColor(Color.BLACK);
		g.drawString(String.format("Compressed size: %.2f bits, standard code table: %.2f bits", codeTable.getCompressedSize(),
				standardSize), MARGIN, ROW_HEIGHT);

		double maxCodeLength = 0;
		for (FrequentItemSet itemSet : codeTable) {
			maxCodeLength = Math.max(maxCodeLength, codeTable.getCodeLengthRight(itemSet));
		}
		int barX = 2 * MARGIN + getLabelWidth(metrics);
		int y = 2 * ROW_HEIGHT;
		for (FrequentItemSet itemSet : codeTable) {
			y += ROW_HEIGHT;
			g.setColor(Color.BLACK);
			g.drawString(itemSet.getItemsAsString(), MARGIN, y);
			g.setColor(Color.BLUE);
			g.fillRect(barX, y - metrics.getAscent(), (int) (MAX_BAR_WIDTH * codeTable.getCodeLengthRight(itemSet) / maxCodeLength),
					metrics.getAscent());
		}
	}
}
