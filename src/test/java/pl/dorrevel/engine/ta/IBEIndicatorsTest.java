package pl.dorrevel.engine.ta;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class IBEIndicatorsTest {

	// Closes 5 4 3 6 7 2 4 3; close minus its 2-bar average: - -.5 -.5 1.5 .5 -2.5 1 -.5. The first
	// two times read before the series start and give 0.5.
	@Test
	void signalsWhereTheCloseCrossesItsAverage() {
		Indicators indicators = new IBEIndicators();
		indicators.setQuotations(PLIndicatorsTest.bars(5, 4, 3, 6, 7, 2, 4, 3));
		assertEquals(77, indicators.getIndicatorCount());
		double params[] = {2, 0, 0, 0, 0};
		double expected[] = {0.5, 0.5, 0.5, 1.0, 0.5, 0.0, 1.0, 0.0};
		assertArrayEquals(expected, indicators.getIndicatorSignals(76, params));
		assertArrayEquals(expected, indicators.getIndicatorValues(0, params));
	}
}
