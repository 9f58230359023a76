package com.rendavio.bean.list;

/**
 * A video thread's detail. relation: 0/2 not followed, 1 followed, 3 mutual.
 */
public class E3_List_Videos {
	private String uid = "";
	private String username = "";
	private String user_logo = "";
	private String address = "";
	private String create_date = "";
	private String content = "";
	private String video = "";
	private String pic = "";
	private String sheng_num = "";
	private String x_num = "";
	private String z_num = "";
	private String p_num = "";
	private int is_zan = 0;
	private int relation = 0;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUser_logo() {
		return user_logo;
	}

	public void setUser_logo(String user_logo) {
		this.user_logo = user_logo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getSheng_num() {
		return sheng_num;
	}

	public void setSheng_num(String sheng_num) {
		this.sheng_num = sheng_num;
	}

	public String getX_num() {
		return x_num;
	}

	public void setX_num(String x_num) {
		this.x_num = x_num;
	}

	public String getZ_num() {
		return z_num;
	}

	public void setZ_num(String z_num) {
		this.z_num = z_num;
	}

	public String getP_num() {
		return p_num;
	}

	public void setP_num(String p_num) {
		this.p_num = p_num;
	}

	public int getIs_zan() {
		return is_zan;
	}

	public void setIs_zan(int is_zan) {
		this.is_zan = is_zan;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}
}
