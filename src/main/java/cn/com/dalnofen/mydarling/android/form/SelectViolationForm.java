package cn.com.dalnofen.mydarling.android.form;

import cn.com.dalnofen.mydarling.service.dto.ViolateInfoDto;

/**
 * 违章查询条件: car number and type from ViolateInfoDto, plus the VIN tail, the plate prefix and
 * the captcha answer.
 */
public class SelectViolationForm extends ViolateInfoDto {

	private static final long serialVersionUID = -3180528894310625563L;
	private String carId; // 车架号后4位
	private String carPrefix; // 车牌前缀
	private String verification; // 验证码

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getCarPrefix() {
		return carPrefix;
	}

	public void setCarPrefix(String carPrefix) {
		this.carPrefix = carPrefix;
	}

	public String getVerification() {
		return verification;
	}

	public void setVerification(String verification) {
		this.verification = verification;
	}
}
