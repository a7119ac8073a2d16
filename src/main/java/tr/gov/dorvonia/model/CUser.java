/*
 * Serializable bean with a no-argument constructor, a six-argument constructor and a getter and
 * setter pair for each of its nine fields. Nothing is validated or trimmed; every value is stored
 * exactly as passed.
 */
package tr.gov.dorvonia.model;

import java.io.Serializable;

/**
 * The citizen's account as the gateway and the stored login know it; all fields are plain strings.
 */
public class CUser implements Serializable {

	private String tcNo;
	private String password;
	private String ad;
	private String soyad;
	private String cepTel;
	private String email;
	private String id;
	private String challengeQuestion;
	private String challengeAnswer;

	/**
	 * Leaves every field null until the setters fill them.
	 */
	public CUser() {
	}

	/**
	 * Leaves id, challengeQuestion and challengeAnswer null; they have to be set afterwards
	 * through their setters.
	 */
	public CUser(String tcNo, String password, String ad, String soyad,
			String cepTel, String email) {
		this.tcNo = tcNo;
		this.password = password;
		this.ad = ad;
		this.soyad = soyad;
		this.cepTel = cepTel;
		this.email = email;
	}

	public String getTcNo() {
		return tcNo;
	}

	public void setTcNo(String tcNo) {
		this.tcNo = tcNo;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAd() {
		return ad;
	}

	public void setAd(String ad) {
		this.ad = ad;
	}

	public String getSoyad() {
		return soyad;
	}

	public void setSoyad(String soyad) {
		this.soyad = soyad;
	}

	public String getCepTel() {
		return cepTel;
	}

	public void setCepTel(String cepTel) {
		this.cepTel = cepTel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getChallengeQuestion() {
		return challengeQuestion;
	}

	public void setChallengeQuestion(String challengeQuestion) {
		this.challengeQuestion = challengeQuestion;
	}

	public String getChallengeAnswer() {
		return challengeAnswer;
	}

	public void setChallengeAnswer(String challengeAnswer) {
		this.challengeAnswer = challengeAnswer;
	}
}
