/*
 * Province node of an area tree. Its code and name go to BaseAreaBean through super, and it keeps
 * its own list of cities, while each CityBean keeps a list of AreaBean. CityBean and AreaBean are
 * inner (non-static) classes, so creating one needs a ProvinceBean instance, as in province.new
 * CityBean(code, name, areas).
 */
package cn.sytalor.smartmedical.protocol.bean;

import java.util.List;

public class ProvinceBean extends BaseAreaBean{

	private List<CityBean> citys;
	public ProvinceBean(String code, String name, List<CityBean> citys) {
	    super(code,name);
		this.citys = citys;
	}
	
	public List<CityBean> getCitys() {
        return citys;
    }

    public void setCitys(List<CityBean> citys) {
        this.citys = citys;
    }

    public class CityBean extends BaseAreaBean{
		private List<AreaBean> areas;
		public CityBean(String code, String name, List<AreaBean> areas) {
		    super(code,name);
			this.areas = areas;
		}
        public List<AreaBean> getAreas() {
            return areas;
        }

        public void setAreas(List<AreaBean> areas) {
            this.areas = areas;
        }
		
		
	}

	public class AreaBean extends BaseAreaBean{
		
		public AreaBean(String code, String name) {
		    super(code,name);
		}
		
	}
}
