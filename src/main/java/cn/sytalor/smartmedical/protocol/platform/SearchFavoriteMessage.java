/*
 * One paged request serves both kinds of favourite. The type sent picks the kind, and the caller
 * parses the answer with the matching response class.
 */
package cn.sytalor.smartmedical.protocol.platform;

import java.util.List;

import cn.sytalor.smartmedical.protocol.bean.FavouriteDoctorBean;
import cn.sytalor.smartmedical.protocol.bean.FavouriteHospitalBean;

/** 查询收藏 (/hrs/servlet/searchUserFavoriteList): the user's favourites of a type (1 医院, 2 医生), a page at a time. */
public class SearchFavoriteMessage extends BaseMessage {

	private SearchFavoriteBody body;

	public SearchFavoriteMessage(int type, int pageSize, int pageNum) {
		body = new SearchFavoriteBody();
		body.type = type;
		body.pageSize = pageSize;
		body.pageNum = pageNum;
	}

	class SearchFavoriteBody extends BaseBody {
		private int type;
	}

	/**
	 * Use this for type 1; each entry of list is a FavouriteHospitalBean.
	 */
	public static class FavouriteHospitalsResponse extends ResponseBase {
		private List<FavouriteHospitalBean> list;

		public List<FavouriteHospitalBean> getList() {
			return list;
		}
	}

	/**
	 * Use this for type 2; each entry of list is a FavouriteDoctorBean.
	 */
	public static class FavouriteDoctorsResponse extends ResponseBase {
		private List<FavouriteDoctorBean> list;

		public List<FavouriteDoctorBean> getList() {
			return list;
		}
	}
}
