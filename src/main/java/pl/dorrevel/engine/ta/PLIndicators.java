/*
 * Computes moving-average crossover indicators on closing prices: one average against the close, a
 * slow against a fast average, and a slow, middle and fast trio. Each indicator builds its full
 * value or signal array from getSimpleMovingAverage over the inherited rows, and the single-time
 * methods index into that array. Signals compare each step with the one before, so index 0 is
 * always TS_DO_NOTHING. params holds the average lengths, slowest first.
 */
package pl.dorrevel.engine.ta;

/*
 * Implements a sample of moving average based
 * technical analysis indicators
*/
public class PLIndicators extends Indicators {

	public PLIndicators() {
		indicators = new String[3];
		indicators[0] = "Single Moving Average";
		indicators[1] = "Two Moving Averages";
		indicators[2] = "Three Moving Averages";
	}

    public double getIndicatorValue(int indicator, double params[], int time) {
        // Recomputes the whole series to return one point. An unknown indicator returns null here
        // and so raises a NullPointerException.
        return getIndicatorValues(indicator, params)[time];
    }

    public double[] getIndicatorValues(int indicator, double params[]) {
        if (indicator == 0) { // Single Moving Average
            return getSMAValues(params);
        }
        if (indicator == 1) { // Two Moving Averages
            return get2MAValues(params);
        }
        if (indicator == 2) { // Three Moving Averages
            return get3MAValues(params);
        }
        return null;
    }

    public double getIndicatorSignal(int indicator, double params[], int time) {
        return getIndicatorSignals(indicator, params)[time];
    }

    public double[] getIndicatorSignals(int indicator, double params[]) {
        if (indicator == 0) // Single Moving Average
            return getSMASignals(params);
        if (indicator == 1) // Two Moving Averages
            return get2MASignals(params);
        if (indicator == 2) // Three Moving Averages
            return get3MASignals(params);
        return null;
    }

	/*
	 * Sample of PL simple technical analysis indicators:
	*/
	public double[] getSimpleMovingAverage(int length, int timeseries) {
		// Until the window fills, sma[k] averages the k+1 values so far. After that it slides by
		// adding the new value and dropping the one length rows back. For closes 2,4,6,8 and
		// length 2 the result is 2, 3, 5, 7. length must not exceed the row count, and a length of
		// 0 gives NaN.
		double sma[] = new double[quotations.length];
		double sum = 0.00;
		int k;
		for (k=0; k<length; k++) {
			sum += quotations[k][timeseries];
			sma[k] = sum/(k+1);
		}
		for (k=length; k<quotations.length; k++) {
			sum += quotations[k][timeseries]-quotations[k-length][timeseries];
			sma[k] = sum/length;
		}
		return sma;
	}

    public double[] getSMAValues(double params[]) {
		int length = (int)params[0];
		double sma[] = getSimpleMovingAverage(length, Q_CLOSE);
		for (int k=0; k<quotations.length; k++)
			sma[k] -= quotations[k][Q_CLOSE];
		return sma;
	}

    public double[] getSMASignals(double params[]) {
		double values[] = getSMAValues(params);
        double signals[] = new double[quotations.length];
        // An empty quotation array makes this assignment throw.
        signals[0] = TS_DO_NOTHING;
        for(int k=1; k<quotations.length; k++) {
			// The tests are strict, so a value of exactly zero on either step gives TS_DO_NOTHING
			// rather than a crossing.
			if (values[k-1]>0.00 && values[k]<0.00)	// SMA(x)-x crosses zero from above
				signals[k] = TS_BUY;
			else
			if (values[k-1]<0.00 && values[k]>0.00)	// SMA(x)-x crosses zero from below 
				signals[k] = TS_SELL;
			else
				signals[k] = TS_DO_NOTHING;
		}
		return signals;
	}

    public double[] get2MAValues(double params[]) {
		int lengthSlow = (int)params[0];
		int lengthFast = (int)params[1];
		double smaSlow[] = getSimpleMovingAverage(lengthSlow, Q_CLOSE);
		double smaFast[] = getSimpleMovingAverage(lengthFast, Q_CLOSE);
		// The value is slow minus fast, stored in place in the slow array. It turns negative when
		// the fast average rises above the slow one, which get2MASignals reads as a buy.
		for (int k=0; k<quotations.length; k++)
			smaSlow[k] -= smaFast[k];
		return smaSlow;
	}

    public double[] get2MASignals(double params[]) {
		double values[] = get2MAValues(params);
        double signals[] = new double[quotations.length];
        signals[0] = TS_DO_NOTHING;
        for(int k=1; k<quotations.length; k++) {
			if (values[k-1]>0.00 && values[k]<0.00)	// Slow SMA(x)-Fast SMA(x) crosses zero from above
				signals[k] = TS_BUY;
			else
			if (values[k-1]<0.00 && values[k]>0.00)	// Slow SMA(x)-Fast SMA(x) crosses zero from below 
				signals[k] = TS_SELL;
			else
				signals[k] = TS_DO_NOTHING;
		}
		return signals;
	}

    public double[] get3MAValues(double params[]) {
		int lengthSlow   = (int)params[0];
		int lengthMiddle = (int)params[1];
		int lengthFast   = (int)params[2];
		double smaSlow[] = getSimpleMovingAverage(lengthSlow,   Q_CLOSE);
		double smaMiddle[] = getSimpleMovingAverage(lengthMiddle, Q_CLOSE);
		getSimpleMovingAverage(lengthFast,   Q_CLOSE);
		for (int k=0; k<quotations.length; k++)
			smaSlow[k] -= smaMiddle[k];
		return smaSlow;
	}

    public double[] get3MASignals(double params[]) {
		int lengthSlow   = (int)params[0];
		int lengthMiddle = (int)params[1];
		int lengthFast   = (int)params[2];
		double smaSlow[] = getSimpleMovingAverage(lengthSlow,   Q_CLOSE);
		double smaMiddle[] = getSimpleMovingAverage(lengthMiddle, Q_CLOSE);
		double smaFast[] = getSimpleMovingAverage(lengthFast,   Q_CLOSE);
        double signals[] = new double[quotations.length];
        signals[0] = TS_DO_NOTHING;
		for(int k=1; k<quotations.length; k++) {
			// Each sell test needs fast below middle at k and each buy test needs fast above it,
			// so at most one signal test matches and their order does not change the result. For
			// example, fast 10 and middle 11 at k-1, then fast 12 and middle 11 at k, gives TS_BUY
			// whatever the slow average is.
			if (smaMiddle[k-1]>smaSlow[k-1] && smaMiddle[k]<smaSlow[k] && smaFast[k]<smaMiddle[k])
				signals[k] = TS_SELL;
			else
			if (smaFast[k-1]>smaMiddle[k-1] && smaFast[k]<smaMiddle[k])
				signals[k] = TS_SELL;
			else
			if (smaMiddle[k-1]<smaSlow[k-1] && smaMiddle[k]>smaSlow[k] && smaFast[k]>smaMiddle[k])
				signals[k] = TS_BUY;
			else
			if (smaFast[k-1]<smaMiddle[k-1] && smaFast[k]>smaMiddle[k])
				signals[k] = TS_BUY;
			else
				signals[k] = TS_DO_NOTHING;
		}
		return signals;
    }
}
