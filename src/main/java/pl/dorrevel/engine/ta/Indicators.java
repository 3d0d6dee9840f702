/*
 * Base for indicator suppliers. setQuotations copies prices and volume into one row per quotation,
 * and subclasses compute values and trading signals from those rows by time index. Signals use
 * 0.00 for sell, 0.50 for no action and 1.00 for buy. A subclass must assign indicators, and
 * setQuotations must run before any method that reads the rows.
 */
package pl.dorrevel.engine.ta;

import java.util.Iterator;

import pl.dorrevel.engine.Quotation;
import pl.dorrevel.engine.Quotations;

/*
 * Abstract template for classes that supply information about
 * technical analysis indicators:
*/
abstract public class Indicators {

    // trading signals:

    protected double TS_SELL = 0.00;
    protected double TS_DO_NOTHING = 0.50;
    protected double TS_BUY = 1.00;

	// offsets of timeseries used in the quotations array:

	protected int Q_OPEN   = 0;
	protected int Q_HIGH   = 1;
	protected int Q_LOW    = 2;
	protected int Q_CLOSE  = 3;
    protected int Q_VOLUME = 4;
    protected int Q_INDEX  = 5;

    /**
     * One row per quotation, with columns at the Q_ offsets. It is null until setQuotations runs,
     * so the array methods below throw a NullPointerException before then.
     */
    protected double quotations[][];

	// identifiers of the supported technical analysis indicators:

	protected String indicators[];

	public void setQuotations(Quotations quotations) {
		this.quotations = new double[quotations.size()][6];
		// Rows follow the key iteration order of quotations, so row k holds the k-th key's
		// quotation.
		int k = 0;
		for (Iterator iterator=quotations.keySet().iterator();
			 iterator.hasNext(); ) {
			Quotation quotation = (Quotation)quotations.get(iterator.next());
			this.quotations[k][Q_OPEN]   = quotation.getOpen();
			this.quotations[k][Q_HIGH]   = quotation.getHigh();
			this.quotations[k][Q_LOW]    = quotation.getLow();
			this.quotations[k][Q_CLOSE]  = quotation.getClose();
			this.quotations[k][Q_VOLUME] = quotation.getVolume();
			this.quotations[k][Q_INDEX]  = quotation.getIndex();
			k++;
		}
    }

    public int getIndicatorCount() {
        return indicators.length;
    }

    public String getIndicatorName(int indicator) {
        return indicators[indicator];
    }
    /**
     * params is ignored here, and the index alone picks the name.
     */
    public String getIndicatorName(int indicator, double params[]) {
        return indicators[indicator];
    }
    abstract public double getIndicatorValue(int indicator, double params[], int time);

    public double[] getIndicatorValues(int indicator, double params[]) {
        // Calls the per-time method once for each time 0 to length-1, so the result is as long as
        // the quotation array.
        double values[] = new double[quotations.length];
        for (int k=0; k<values.length; k++)
            values[k] = getIndicatorValue(indicator, params, k);
        return values;
    }
    abstract public double getIndicatorSignal(int indicator, double params[], int time);
    public double[] getIndicatorSignals(int indicator, double params[]) {
        double signals[] = new double[quotations.length];
        for (int k=0; k<signals.length; k++)
            signals[k] = getIndicatorSignal(indicator, params, k);
        return signals;
    }
}
