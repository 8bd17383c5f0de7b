/*
 * Describes one price option with an int id, a title, and contractDays, oriPrice and priPrice held
 * as Strings. Because the numbers are text, any sorting, totals or discount math must parse them
 * first, and non-numeric text will fail at that point, not here.
 */
package com.ixvedex.wifi.net.resp;

public class PriceResp {

    public String contractDays;
    public String oriPrice;
    public String priPrice;
    public int id;
    public String title;

    public String getContractDays() {
        return contractDays;
    }

    public int getId() {
        return id;
    }

    public String getOriPrice() {
        return oriPrice;
    }

    public String getPriPrice() {
        return priPrice;
    }

    public String getTitle() {
        return title;
    }

    public void setContractDays(String contractDays) {
        this.contractDays = contractDays;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOriPrice(String oriPrice) {
        this.oriPrice = oriPrice;
    }

    public void setPriPrice(String priPrice) {
        this.priPrice = priPrice;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
