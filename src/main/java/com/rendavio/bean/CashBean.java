/*
 * Describes one withdrawal: its code, amount, account holder, bank, card, three timestamps and
 * status. Every field is a String defaulting to "", so amounts and times reach the screen as text
 * and must be parsed by the reader. A status that has not been set reads as "" rather than as one
 * of the progress values "1" to "4".
 */
package com.rendavio.bean;

/**
 * One withdrawal; status "1".."4" is its progress.
 */
public class CashBean {
	private String cash_code = "";
	private String cash_money = "";
	private String name = "";
	private String bank_cate = "";
	private String bank_card = "";
	/**
	 * The creation, proof and last timestamps are kept as the server sent them, with no parsing
	 * done here.
	 */
	private String create_tm = "";
	private String proof_tm = "";
	private String last_tm = "";
	/**
	 * A string from "1" to "4" that gives the withdrawal's progress; it is compared as text, not
	 * as a number.
	 */
	private String status = "";

	public String getCash_code() {
		return cash_code;
	}

	public void setCash_code(String cash_code) {
		this.cash_code = cash_code;
	}

	public String getCash_money() {
		return cash_money;
	}

	public void setCash_money(String cash_money) {
		this.cash_money = cash_money;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBank_cate() {
		return bank_cate;
	}

	public void setBank_cate(String bank_cate) {
		this.bank_cate = bank_cate;
	}

	public String getBank_card() {
		return bank_card;
	}

	public void setBank_card(String bank_card) {
		this.bank_card = bank_card;
	}

	public String getCreate_tm() {
		return create_tm;
	}

	public void setCreate_tm(String create_tm) {
		this.create_tm = create_tm;
	}

	public String getProof_tm() {
		return proof_tm;
	}

	public void setProof_tm(String proof_tm) {
		this.proof_tm = proof_tm;
	}

	public String getLast_tm() {
		return last_tm;
	}

	public void setLast_tm(String last_tm) {
		this.last_tm = last_tm;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
