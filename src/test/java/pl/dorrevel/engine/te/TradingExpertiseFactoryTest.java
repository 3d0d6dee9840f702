/*
 * Runs TradingExpertiseFactory over PLIndicators on the eight-bar series from PLIndicatorsTest. It
 * checks that each rule yields one signal row, that labelling pairs each signal with its bar's
 * time, and that unlabelling gives back the same array.
 */
package pl.dorrevel.engine.te;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Iterator;
import java.util.SortedMap;

import org.junit.jupiter.api.Test;

import pl.dorrevel.engine.Quotation;
import pl.dorrevel.engine.Quotations;
import pl.dorrevel.engine.TradingRule;
import pl.dorrevel.engine.TradingRules;
import pl.dorrevel.engine.ta.PLIndicators;
import pl.dorrevel.engine.ta.PLIndicatorsTest;

class TradingExpertiseFactoryTest {

    // The first parameter picks the indicator, the rest are its parameters; signals are labelled
    // by the bars' dates and back.
    @Test
    void rulesGiveSignalsLabelledByDate() {
        Quotations quotations = PLIndicatorsTest.bars(5, 4, 3, 6, 7, 2, 4, 3);
        PLIndicators indicators = new PLIndicators();
        indicators.setQuotations(quotations);
        TradingRules rules = new TradingRules();
        // Parameter 0 selects indicator 0 with a 2-bar average. The expected row equals
        // PLIndicatorsTest's result for getIndicatorSignals(0, {2}).
        rules.add(new TradingRule(0, 2, 0, 0, 0, 0));
        // Indicator 1 with averages of 3 and 2 bars gives the same row as getIndicatorSignals(1,
        // {3, 2}).
        rules.add(new TradingRule(1, 3, 2, 0, 0, 0));
        double signals[][] = TradingExpertiseFactory.getTradingSignals(indicators, rules);
        assertArrayEquals(new double[][] {{0.5, 0.5, 0.5, 1.0, 0.5, 0.0, 1.0, 0.0},
                                          {0.5, 0.5, 0.5, 1.0, 0.5, 0.0, 0.5, 1.0}}, signals);

        SortedMap labelled = TradingExpertiseFactory.labelTradingSignals(signals[1], quotations);
        // The bars belong to one stock, so they iterate in time order. Each label must equal the
        // time of the bar at the same position.
        Iterator bars = quotations.values().iterator();
        for (Iterator times = labelled.keySet().iterator(); times.hasNext(); )
            assertEquals(((Quotation)bars.next()).getTime(), times.next());
        // Unlabelling reads the values in key order, which rebuilds the original series.
        assertArrayEquals(signals[1], TradingExpertiseFactory.unlabelTradingSignals(labelled));
    }
}
