/*
 * Builds an in-memory H2 database in Oracle mode and creates the market schema. It then runs the
 * cotation.sql resource to make the table and inserts six rows for two codes, out of time order.
 * The test checks that DatabaseFactory.loadQuotationList returns only one code's rows, sorted by
 * time, within inclusive bounds, and with no bounds when they are null.
 */
package pl.dorrevel.engine.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.Test;

import pl.dorrevel.engine.Quotations;

class DatabaseFactoryTest {
  // The rows of one code in time order, both bounds inclusive, a null bound open, on a database
  // made from the shipped schema.
  @Test
  void loadsTheRowsOfOneCodeBetweenTheBounds() throws Exception {
    // The named in-memory database lasts only while a connection is open. Try-with-resources
    // closes this one at the end.
    try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:quotes;MODE=Oracle")) {
      connection.createStatement().execute("CREATE SCHEMA market");
      // Setting the schema first makes the script's table and the unqualified INSERT land in
      // market.
      connection.createStatement().execute("SET SCHEMA market");
      connection.createStatement().execute(new String(
          getClass().getResourceAsStream("/cotation.sql").readAllBytes(), StandardCharsets.UTF_8));
      PreparedStatement insert = connection.prepareStatement("INSERT INTO cotation VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
      String[] codes = {"AAA", "BBB", "AAA", "AAA", "BBB", "AAA"};
      String[] times = {"2026-03-04 10:00:00", "2026-03-03 10:00:00", "2026-03-02 10:00:00",
                        "2026-03-03 10:00:00", "2026-03-04 10:00:00", "2026-03-05 10:00:00"};
      for (int i = 0; i < codes.length; i++) {
        insert.setString(1, codes[i]);
        insert.setTimestamp(2, Timestamp.valueOf(times[i]));
        for (int column = 3; column <= 8; column++)
          insert.setDouble(column, 10 * i + column);
        insert.executeUpdate();
      }

      // Both bounds equal existing AAA times. Row 3 (values 33 to 38) and row 0 (values 3 to 8)
      // come back in time order, while AAA rows 2 and 5 fall outside the bounds.
      Quotations between = DatabaseFactory.loadQuotationList(connection, "market", "AAA",
          Timestamp.valueOf("2026-03-03 10:00:00"), Timestamp.valueOf("2026-03-04 10:00:00"));
      // no stock name: the lines start with ";"
      assertEquals(List.of(";2026-03-03 10:00:00;33.0;34.0;35.0;36.0;37.0;38.0",
                           ";2026-03-04 10:00:00;3.0;4.0;5.0;6.0;7.0;8.0"), CSVFileFactoryTest.text(between));
      // With both bounds null, all four AAA rows are returned and the two BBB rows are not.
      assertEquals(4, DatabaseFactory.loadQuotationList(connection, "market", "AAA", null, null).size());
    }
  }
}
