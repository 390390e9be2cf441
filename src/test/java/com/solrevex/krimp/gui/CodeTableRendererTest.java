/*
 * Runs KRIMP on a small example set and checks that the renderer's table model gives one row per
 * code table entry, in the order of getItemSets and with the same support, usage and both code
 * lengths. It then paints the visualization into an image and looks for at least one pixel of the
 * blue used for the bars.
 */
package com.solrevex.krimp.gui;

import static com.solrevex.krimp.KRIMPTest.codeTable;
import static com.solrevex.krimp.KRIMPTest.examples;
import static com.solrevex.krimp.KRIMPTest.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solrevex.krimp.CodeTable;
import com.solrevex.operator.IOContainer;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.learner.associations.FrequentItemSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

public class CodeTableRendererTest {

	@Test
	public void showsTheCodeTableAsTableAndPicture() throws OperatorException {
		CodeTable codeTable = codeTable(run(examples(null, "ab", "ab", "ab", "abc", "c", "d")));
		CodeTableRenderer renderer = new CodeTableRenderer();

		TableModel model = renderer.getTableModel(codeTable, new IOContainer(), false);
		assertEquals(codeTable.getNumberOfEntrys(), model.getRowCount());
		int row = 0;
		// Rows must follow getItemSets in its own iteration order, since row only counts up
		// alongside it.
		for (FrequentItemSet itemSet : codeTable.getItemSets()) {
			assertEquals(itemSet.getItemsAsString(), model.getValueAt(row, 0));
			assertEquals(itemSet.getFrequency(), model.getValueAt(row, 1));
			assertEquals(codeTable.getUsage(itemSet), model.getValueAt(row, 2));
			assertEquals(codeTable.getCodeLengthLeft(itemSet), model.getValueAt(row, 3));
			assertEquals(codeTable.getCodeLengthRight(itemSet), model.getValueAt(row++, 4));
		}

		Component picture = renderer.getVisualizationComponent(codeTable, new IOContainer());
		// Without this the component has zero size, and a BufferedImage of width or height 0
		// cannot be created.
		picture.setSize(picture.getPreferredSize());
		BufferedImage image = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		picture.paint(graphics);
		graphics.dispose();
		boolean bar = false;
		// The exact RGB of Color.BLUE is sought; labels are black on white, so only a bar can
		// match.
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				bar |= image.getRGB(x, y) == Color.BLUE.getRGB();
			}
		}
		assertTrue(bar);
	}
}
