/*
 * Loads the quotations of one code from the cotation table of a given schema into a Quotations
 * map, sorted by time. Optional from and to bounds are inclusive. They are bound as text and
 * converted back into dates by TO_DATE inside the query.
 */
package pl.dorrevel.engine.io;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import pl.dorrevel.engine.Quotation;
import pl.dorrevel.engine.Quotations;

public class DatabaseFactory {
  private static String timestampToString(Timestamp ts) {
    // Timestamp.toString gives yyyy-mm-dd hh:mm:ss.f...; keeping 19 characters drops the fraction
    // so the text matches the TO_DATE mask.
    return ts.toString().substring(0, 19);
  }

  // loads quotation list from database
  public static Quotations loadQuotationList(Connection connection, String schema, String code, Timestamp from, Timestamp to) throws SQLException {
    Quotations quotations = new Quotations();
    String request =
      "SELECT dateheure, premiere, plushaut, plusbas, derniere, volume, indice" +
      " FROM "+schema+".cotation" +
      " WHERE code = ?";
    if( from != null ) {
        request = request + " AND TO_DATE(?, 'RRRR-MM-DD HH24:MI:SS') <= dateheure";
    }
    if( to != null ) {
        request = request + " AND dateheure <= TO_DATE(?, 'RRRR-MM-DD HH24:MI:SS')";
    }
    request = request + " ORDER BY dateheure ASC";
    PreparedStatement stmt = connection.prepareStatement(request);
    try {
      // Placeholders are bound in the order their clauses were appended: code first, then from,
      // then to. When only to is given, it binds to index 2.
      int parameter = 1;
      stmt.setString(parameter++, code);
      if( from != null ) {
          stmt.setString(parameter++, timestampToString(from));
      }
      if( to != null ) {
          stmt.setString(parameter++, timestampToString(to));
      }
      ResultSet rs = stmt.executeQuery();
      while( rs.next() ) {
        // The stored quotations have no stock name, so their keys order by time alone, and rows
        // with the same timestamp replace one another.
        quotations.put(new Quotation(
          rs.getTimestamp("dateheure"),
          rs.getDouble("premiere"),
          rs.getDouble("plushaut"),
          rs.getDouble("plusbas"),
          rs.getDouble("derniere"),
          rs.getDouble("volume"),
          rs.getDouble("indice")
        ));
      }
      rs.close();
    }
    finally {
      stmt.close();
    }
    return quotations;
  }
}
