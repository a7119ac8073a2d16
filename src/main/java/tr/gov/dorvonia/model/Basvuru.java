/*
 * Holds one record as seven String values set through the constructor or the setters. No value is
 * parsed, checked or defaulted, so latitude and longitude stay text and nulls pass through
 * unchanged. It implements Serializable so whole instances can be written and read back with Java
 * object serialization.
 */
package tr.gov.dorvonia.model;

import java.io.Serializable;

public class Basvuru implements Serializable {
	
	/**
	 * Fixed so that serialized copies written earlier still load after compatible edits to the
	 * class. Changing it makes reading older copies fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -55857686305273843L;
	
	private String basvuruNo;
	private String securityNo;
	 
	public Basvuru(String basvuruNo, String securityNo, String basvuruTarihi,
			String basvuruAdres, String description, String latitude,
			String longitude) {
		super();
		this.basvuruNo = basvuruNo;
		this.securityNo = securityNo;
		this.basvuruTarihi = basvuruTarihi;
		this.basvuruAdres = basvuruAdres;
		this.description = description;
		this.latitude = latitude;
		this.longitude = longitude;
		
	}

	private String basvuruTarihi;
	private String basvuruAdres;
	private String description;
	private String latitude;
	private String longitude;
	
	public String getBasvuruNo() {
		return basvuruNo;
	}
	public void setBasvuruNo(String basvuruNo) {
		this.basvuruNo = basvuruNo;
	}
	public String getSecurityNo() {
		return securityNo;
	}
	public void setSecurityNo(String securityNo) {
		this.securityNo = securityNo;
	}
	public String getBasvuruTarihi() {
		return basvuruTarihi;
	}
	public void setBasvuruTarihi(String basvuruTarihi) {
		this.basvuruTarihi = basvuruTarihi;
	}
	public String getBasvuruAdres() {
		return basvuruAdres;
	}
	public void setBasvuruAdres(String basvuruAdres) {
		this.basvuruAdres = basvuruAdres;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	
	
}
