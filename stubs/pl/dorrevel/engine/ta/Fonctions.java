package pl.dorrevel.engine.ta;

/*
 * Stand-in for the IBE function library, outside code that no registry serves. It holds only
 * the two members IBEIndicators uses, and every function applies one plain rule: the close
 * crossing its moving average.
*/
public class Fonctions {

	public String Rnim[] = new String[77];
	{
		for (int i=0; i<Rnim.length; i++)
			Rnim[i] = "IBE function "+(i+1);
	}

	// Row 0 is the newest bar and row+1 the one before it; column 6 holds the close. Each sum is
	// length times the close less its length-bar average, which reads that row and the older ones
	// after it. A read past the oldest bar throws ArrayIndexOutOfBoundsException.
	public double apply_function(int function, double data[][], int row, int length,
	                             double p1, double p2, double p3, double p4) {
		double now    = 0.00;
		double before = 0.00;
		for (int k=0; k<length; k++) {
			now    += data[row][6]-data[row+k][6];
			before += data[row+1][6]-data[row+1+k][6];
		}
		if (before<0.00 && now>0.00)	// close crosses its average from below
			return 1.00;
		if (before>0.00 && now<0.00)	// close crosses its average from above
			return 0.00;
		return 0.50;
	}
}
