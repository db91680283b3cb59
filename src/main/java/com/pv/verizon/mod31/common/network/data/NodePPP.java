/*
 * Plain holder for an id and a price, both kept as strings, with constants naming the two fields
 * and a one-line text form for logging.
 */
package com.pv.verizon.mod31.common.network.data;

public class NodePPP {

  public static final String ID = "id";
  public static final String PRICE = "price";

  private String id;
  private String price;

  public String getId() {
    return id;
  }

  public String getPrice() {
    return price;
  }

  public void setId(String s) {
    id = s;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer("NodePPP: ");
    sb.append("id=").append(id);
    // The trailing newline makes each instance end its own line when several are printed together.
    sb.append(", price=").append(price).append('\n');
    return sb.toString();
  }

}
