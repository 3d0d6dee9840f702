package pl.dorrevel.engine.ta;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import org.junit.jupiter.api.Test;

import pl.dorrevel.engine.Quotation;
import pl.dorrevel.engine.Quotations;

public class PLIndicatorsTest {

	// Daily bars of one stock with the given closes, oldest first.
	public static Quotations bars(double... closes) {
		Quotations quotations = new Quotations();
		for (int k=0; k<closes.length; k++)
			quotations.put(new Quotation("AAA", new Date(86400000L*(20500+k)), closes[k], closes[k]+1, closes[k]-1, closes[k]));
		return quotations;
	}

	// Averages and their differences from the bars; indicators 0, 1 and 2 by number and name.
	@Test
	void computesAveragesAndDifferences() {
		Indicators indicators = new PLIndicators();
		indicators.setQuotations(bars(2, 4, 6, 8));
		assertEquals(3, indicators.getIndicatorCount());
		assertEquals("Two Moving Averages", indicators.getIndicatorName(1));
		// averages over 3 bars are 2, 3, 4, 6: minus the close
		assertArrayEquals(new double[] {0, -1, -2, -2}, indicators.getIndicatorValues(0, new double[] {3}));
		// 3-bar averages minus 2-bar averages 2, 3, 5, 7
		assertEquals(-1, indicators.getIndicatorValue(1, new double[] {3, 2}, 2));
		// slow minus middle average at the last bar
		assertEquals(-1, indicators.getIndicatorValue(2, new double[] {3, 2, 1}, 3));
	}

	// Closes 5 4 3 6 7 2 4 3. 2-bar averages: 5 4.5 3.5 4.5 6.5 4.5 3 3.5; 3-bar averages:
	// 5 4.5 4 4.33 5.33 5 4.33 3.
	@Test
	void signalsBuySellOrDoNothingOnCrossings() {
		Indicators indicators = new PLIndicators();
		indicators.setQuotations(bars(5, 4, 3, 6, 7, 2, 4, 3));
		// average minus close: 0 .5 .5 -1.5 -.5 2.5 -1 .5; a cross through 0 itself does nothing
		assertArrayEquals(new double[] {0.5, 0.5, 0.5, 1.0, 0.5, 0.0, 1.0, 0.0},
		                  indicators.getIndicatorSignals(0, new double[] {2}));
		// slow minus fast: 0 0 .5 -.17 -1.17 .5 1.33 -.5
		assertArrayEquals(new double[] {0.5, 0.5, 0.5, 1.0, 0.5, 0.0, 0.5, 1.0},
		                  indicators.getIndicatorSignals(1, new double[] {3, 2}));
		// middle crosses slow with fast beyond it: buy at 3, sell at 5; fast crosses middle
		// alone: buy at 6, sell at 7
		assertArrayEquals(new double[] {0.5, 0.5, 0.5, 1.0, 0.5, 0.0, 1.0, 0.0},
		                  indicators.getIndicatorSignals(2, new double[] {3, 2, 1}));
	}
}
