/*
 * Stores a user's real-name state and age, and derives an age-band code from the age once, in the
 * constructor. The band codes are the public int constants. Later setters change age, band and
 * real-name flag independently, so none of them keeps the three values in step.
 */
package com.abc.plugin.addiction.entity;

/**
 * 实名信息
 */
public class AddictionRealNameInfo {

	public static int AGE_TYPE_UN_REALNAME = 0; // 0:未实名认证 
	public static int AGE_TYPE_8 = 1;			// 1:8岁以下
	public static int AGE_TYPE_16 = 2;			// 2:8-15岁
	public static int AGE_TYPE_18 = 3;			// 3:16-17岁
	public static int AGE_TYPE_NONAGE = 4;		// 4:未成年（18岁以下均视为未成年人）
	public static int AGE_TYPE_ADULT = 5;		// 5:成人
	
	private boolean isRealname = false;// 用户是否实名认证
	private int age = -1;// 用户实名认证的年龄 -1:未实名认证
	private int realNameType = AddictionRealNameInfo.AGE_TYPE_UN_REALNAME;// 计算后的用户年龄段类型， 0:未实名认证 1:8岁以下 2:8-15岁 3:16-17岁 4.未成年 5:成人

	/**
	 * Bands are chosen from age alone, with isRealname ignored. For example, -1 gives 0, 7 gives
	 * 1, 15 gives 2, 17 gives 3 and 18 or more gives 5. AGE_TYPE_NONAGE (4) is never chosen here.
	 */
	public AddictionRealNameInfo(boolean isRealname, int age) {
		this.isRealname = isRealname;
		this.age = age;

		if (age < 0) {
			this.realNameType = AGE_TYPE_UN_REALNAME;
		} else if(age < 8){
			this.realNameType = AGE_TYPE_8;
		} else if(age < 16){
			this.realNameType = AGE_TYPE_16;
		} else if (age < 18){
			this.realNameType = AGE_TYPE_18;
		} else {	
			this.realNameType = AGE_TYPE_ADULT;
		}
	}

	public void debugRealNameType(){
    	switch (this.realNameType) {
			default:
				break;
		}
    }

	public int getAge() {
		return age;
	}

	/**
	 * Returns the same field as getRealNameType.
	 */
	public int getRealNameAgeType() {
		return realNameType;
	}

	public int getRealNameType() {
		return realNameType;
	}

	public boolean isRealname() {
		return isRealname;
	}

	public void setAge(int age) {
		this.age = age;
	}

	/**
	 * Writes the same field as setRealNameType, and does not recheck the value against age.
	 */
	public void setRealNameAgeType(int realNameAgeType) {
		this.realNameType = realNameAgeType;
	}

	public void setRealNameType(int realNameType) {
		this.realNameType = realNameType;
	}

	public void setRealname(boolean isRealname) {
		this.isRealname = isRealname;
	}

	@Override
	public String toString() {
		return "LRealNameInfo [isRealname=" + isRealname + ", age=" + age + ", realNameType=" + realNameType + "]";
	}
}
