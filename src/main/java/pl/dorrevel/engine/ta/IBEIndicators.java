/*
 * Feeds quotation data to the Fonctions routines and exposes their results through the Indicators
 * interface. setQuotations must run first: it fills the inherited quotations array in reverse of
 * the key order, so every lookup turns a forward time index back into a row. Indicator names come
 * from fonctions.Rnim.
 */
package pl.dorrevel.engine.ta;

import java.util.Iterator;

import pl.dorrevel.engine.Quotation;
import pl.dorrevel.engine.Quotations;

/*
 * Technical analysis indicators computed by the IBE function library
*/
public class IBEIndicators extends Indicators {

	// offsets of timeseries used in the quotations array:
	protected int Q_OPEN   = 3;
	/**
	 * These offsets hide the base-class fields of the same names, so only code declared in this
	 * class uses columns 3 to 8.
	 */
	protected int Q_HIGH   = 4;
	protected int Q_LOW    = 5;
	protected int Q_CLOSE  = 6;
    protected int Q_VOLUME = 7;
    protected int Q_INDEX  = 8;

	private Fonctions fonctions = new Fonctions();

	public IBEIndicators() {
		// Copies the first 77 entries of fonctions.Rnim, so getIndicatorCount reports 77.
		indicators = new String[77];
		for (int i=0; i<indicators.length; i++)
			indicators[i] = fonctions.Rnim[i];
	}

	public void setQuotations(Quotations quotations) {
		this.quotations = new double[quotations.size()][9];
		// Filling starts at the last row: with 3 quotations, key order 0,1,2 lands in rows 2,1,0,
		// and columns 0 to 2 stay zero.
		int k = this.quotations.length-1;
		for (Iterator iterator=quotations.keySet().iterator(); iterator.hasNext(); ) {
			Quotation quotation = (Quotation)quotations.get(iterator.next());
			this.quotations[k][Q_OPEN]   = quotation.getOpen();
			this.quotations[k][Q_HIGH]   = quotation.getHigh();
			this.quotations[k][Q_LOW]    = quotation.getLow();
			this.quotations[k][Q_CLOSE]  = quotation.getClose();
			this.quotations[k][Q_VOLUME] = quotation.getVolume();
			this.quotations[k][Q_INDEX]  = quotation.getIndex();
			k--;
		}
    }

    public double getIndicatorValue(int indicator, double params[], int time) {
        double value = TS_DO_NOTHING;
        try {
            // length-time-1 undoes the reversed storage, e.g. time 0 with 3 rows reads row 2.
            // params needs at least five entries, and params[0] is truncated to an int.
            value = fonctions.apply_function(indicator,
                                             quotations,
                                             quotations.length-time-1,
                                             (int)params[0],
                                             params[1],
                                             params[2],
                                             params[3],
                                             params[4] );
        } catch (ArrayIndexOutOfBoundsException e) {};
        // A short params array, or any array index out of range during the call, is caught here
        // and yields the neutral 0.50.
        return value;
    }

    public double getIndicatorSignal(int indicator, double params[], int time) {
        double signal = TS_DO_NOTHING;
        try {
            // The arguments match getIndicatorValue exactly, including the 0.50 fallback.
            signal = fonctions.apply_function(indicator,
                                              quotations,
                                              quotations.length-time-1,
                                              (int)params[0],
                                              params[1],
                                              params[2],
                                              params[3],
                                              params[4] );
        } catch (ArrayIndexOutOfBoundsException e) {};
        return signal;
    }
}
