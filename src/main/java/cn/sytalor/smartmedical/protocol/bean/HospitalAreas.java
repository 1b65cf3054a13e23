/*
 * Three-level tree of Province, City and Area, where each level has a code and a name and the
 * provinces sit in one list. No field has an accessor. The nested classes are inner (non-static),
 * so creating any of them needs an enclosing HospitalAreas instance.
 */
package cn.sytalor.smartmedical.protocol.bean;

import java.util.List;

public class HospitalAreas {

	private List<Province> list;

	public HospitalAreas(List<Province> list) {
		this.list = list;
	}
	
	class Province {
		private String code;
		private String name;
		private List<City> citys;
		public Province(String code, String name, List<City> citys) {
			this.code = code;
			this.name = name;
			this.citys = citys;
		}
	}
	
	class City {
		private String code;
		private String name;
		private List<Area> areas;
		public City(String code, String name, List<Area> areas) {
			super();
			this.code = code;
			this.name = name;
			this.areas = areas;
		}
		
	}

	class Area {
		private String code;
		private String name;
		public Area(String code, String name) {
			super();
			this.code = code;
			this.name = name;
		}
	}
	
}
