/*
 * Builds an in-memory table of Chinese province-level and city-level regions keyed by six-digit
 * integer codes, and exposes it through three public collections. The constructor fills them in a
 * fixed sequence: first the 31 level-1 province entries, then one list of level-2 city entries per
 * province, stored in a map under the province code, then a flat map from each city code to a
 * display string. The class has no methods besides its constructors, so callers read the public
 * fields directly. Nothing is static, so each new instance rebuilds all three collections from
 * scratch. The three collections are built separately, so editing one does not update the others.
 */
package com.telleren.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the region data in public, non-final, mutable fields. Any holder of an instance can add,
 * remove or replace entries, and those changes stay local to that instance. Region is declared
 * inside it as a non-static inner class, so each Region keeps a hidden reference to the ChinaCity
 * that created it.
 */
public class ChinaCity {
	
	/**
	 * One region, either a province-level entry (level 1) or a city-level entry (level 2). Because
	 * it is an inner, non-static class, code outside ChinaCity needs an existing instance to
	 * create one, as in chinaCity.new Region(...). Inside the constructor below, the implicit this
	 * supplies that instance. Its constructor is the only place that assigns the five fields here.
	 */
	public class Region { 
		/**
		 * Six-digit code. In every entry built below, the first two digits match the province and
		 * the last two are 00; for example, 130600 is a city under 130000.
		 */
		private Integer regionId;// 地区id 
		/**
		 * For city entries this equals regionId with its last four digits zeroed, that is regionId
		 * / 10000 * 10000 in integer arithmetic. For example, 152200 gives 150000 and 419000 gives
		 * 410000. It is null for province entries, so unboxing it to an int would throw
		 * NullPointerException for those.
		 */
		private Integer parentId;// 父id 
		/**
		 * Takes only the values 1 and 2 in the data below; no other level is created.
		 */
		private Integer level;// 地区级别，1：省份/直辖市，2：城市
		/**
		 * Province display name. City entries repeat their parent's name here, so one city Region
		 * is enough to show both names without a second lookup.
		 */
		private String province;
		/**
		 * City display name for level-2 entries and null for level-1 entries. For the four
		 * municipalities the value is one of the literal labels "市辖区" or "县" rather than a city
		 * name, so display code must handle these.
		 */
		private String city;
		
		/**
		 * Stores the arguments exactly as given. Every argument may be null, and nothing checks
		 * that parentId refers to an existing province or that level agrees with whether a parent
		 * is present.
		 */
		public Region(Integer regionId,Integer parentId,Integer level,String province,String city){
			this.regionId=regionId;
			this.parentId=parentId;
			this.level=level;
			this.province=province;
			this.city=city;
		}
	} 
	/**
	 * The 31 level-1 entries, in insertion order, which ArrayList preserves. It is the only one of
	 * the three collections with a predictable order, so any ordered list of provinces should
	 * iterate this rather than cityMap's keys. Each entry's regionId is the key under which its
	 * cities sit in cityMap.
	 */
	public List<Region> provinceList = new ArrayList<Region>();
	
	/**
	 * Maps a province regionId to that province's city list. Keys are province codes only, so get
	 * with a city code such as 110100, or with any unlisted code, returns null rather than an
	 * empty list. HashMap iteration order is unrelated to province order. Each value is the same
	 * ArrayList built in the constructor, so mutating a list returned by get changes what later
	 * callers see.
	 */
	public Map<Integer,List<Region>> cityMap = new HashMap<Integer,List<Region>>();
	
	/**
	 * Maps a city regionId to a display string. For ordinary cities the value is the city's own
	 * name, for example 130100 gives "石家庄市". For the municipalities' two entries the value is the
	 * municipality name, for example 110100 gives "北京市". Keys are city codes only, so a province
	 * code such as 110000 gets null.
	 */
	public Map<Integer,String> cityProvince = new HashMap<Integer,String>(); 
	
	/**
	 * Works in three phases: provinces, then per-province city lists, then the code-to-text map.
	 * No phase reads anything written by another, so the order of the phases only affects
	 * readability. Each call allocates 31 province Regions and 345 city Regions plus all lists and
	 * maps, so every construction repeats the whole cost.
	 */
	public ChinaCity(){
		//省
		provinceList.add(new Region(110000,null,1,"北京市",null));
		// Each province entry, including the Beijing one just above, passes 1 for level and null
		// for both parentId and city. The codes are multiples of 10000 and are added in ascending
		// order, from 110000 to 650000.
		provinceList.add(new Region(120000,null,1,"天津市",null));
		provinceList.add(new Region(130000,null,1,"河北省",null));
		provinceList.add(new Region(140000,null,1,"山西省",null));
		provinceList.add(new Region(150000,null,1,"内蒙古自治区",null));
		provinceList.add(new Region(210000,null,1,"辽宁省",null));
		provinceList.add(new Region(220000,null,1,"吉林省",null));
		provinceList.add(new Region(230000,null,1,"黑龙江省",null));
		provinceList.add(new Region(310000,null,1,"上海市",null));
		provinceList.add(new Region(320000,null,1,"江苏省",null));
		provinceList.add(new Region(330000,null,1,"浙江省",null));
		provinceList.add(new Region(340000,null,1,"安徽省",null));
		provinceList.add(new Region(350000,null,1,"福建省",null));
		provinceList.add(new Region(360000,null,1,"江西省",null));
		provinceList.add(new Region(370000,null,1,"山东省",null));
		provinceList.add(new Region(410000,null,1,"河南省",null));
		provinceList.add(new Region(420000,null,1,"湖北省",null));
		provinceList.add(new Region(430000,null,1,"湖南省",null));
		provinceList.add(new Region(440000,null,1,"广东省",null));
		provinceList.add(new Region(450000,null,1,"广西壮族自治区",null));
		provinceList.add(new Region(460000,null,1,"海南省",null));
		provinceList.add(new Region(500000,null,1,"重庆市",null));
		provinceList.add(new Region(510000,null,1,"四川省",null));
		provinceList.add(new Region(520000,null,1,"贵州省",null));
		provinceList.add(new Region(530000,null,1,"云南省",null));
		provinceList.add(new Region(540000,null,1,"西藏自治区",null));
		provinceList.add(new Region(610000,null,1,"陕西省",null));
		provinceList.add(new Region(620000,null,1,"甘肃省",null));
		provinceList.add(new Region(630000,null,1,"青海省",null));
		provinceList.add(new Region(640000,null,1,"宁夏回族自治区",null));
		provinceList.add(new Region(650000,null,1,"新疆维吾尔自治区",null));
		//所有city
		//北京市
		List<Region> beijinList = new ArrayList<Region>();
		// Municipality shape: instead of named cities the list holds exactly two entries, labelled
		// "市辖区" and "县" and coded 110100 and 110200. Tianjin, Shanghai and Chongqing below use the
		// same shape with their own codes.
		beijinList.add(new Region(110100,110000,2,"北京市","市辖区"));
		beijinList.add(new Region(110200,110000,2,"北京市","县"));	
		// Each city list is stored under its province's regionId after all its entries are added.
		// put keeps the list reference, so entries added to the list later would still be visible
		// through cityMap.
		cityMap.put(110000, beijinList);
		//天津市
		List<Region> tjList = new ArrayList<Region>();
		// Same two-entry municipality shape, coded 120100 and 120200 under parent 120000.
		tjList.add(new Region(120100,120000,2,"天津市","市辖区"));
		tjList.add(new Region(120200,120000,2,"天津市","县"));	
		cityMap.put(120000, tjList);
		//河北省
		List<Region> hbList = new ArrayList<Region>();
		// Hebei's entries run in ascending code order, 130100 to 131100. Several later provinces
		// do not, so a city's position in its list does not follow its code.
		hbList.add(new Region(130100,130000,2,"河北省","石家庄市"));
		hbList.add(new Region(130200,130000,2,"河北省","唐山市"));	
		hbList.add(new Region(130300,130000,2,"河北省","秦皇岛市"));	
		hbList.add(new Region(130400,130000,2,"河北省","邯郸市"));	
		hbList.add(new Region(130500,130000,2,"河北省","邢台市"));	
		hbList.add(new Region(130600,130000,2,"河北省","保定市"));	
		hbList.add(new Region(130700,130000,2,"河北省","张家口市"));	
		hbList.add(new Region(130800,130000,2,"河北省","承德市"));	
		hbList.add(new Region(130900,130000,2,"河北省","沧州市"));	
		hbList.add(new Region(131000,130000,2,"河北省","廊坊市"));	
		hbList.add(new Region(131100,130000,2,"河北省","衡水市"));	
		// After this put, cityMap.get(130000) holds 11 entries.
		cityMap.put(130000, hbList);
		//山西省
		List<Region> sxList = new ArrayList<Region>();
		sxList.add(new Region(140100,140000,2,"山西省","太原市"));
		sxList.add(new Region(140200,140000,2,"山西省","大同市"));	
		sxList.add(new Region(140300,140000,2,"山西省","阳泉市"));	
		sxList.add(new Region(140400,140000,2,"山西省","长治市"));	
		sxList.add(new Region(140500,140000,2,"山西省","晋城市"));	
		sxList.add(new Region(140600,140000,2,"山西省","朔州市"));	
		sxList.add(new Region(140700,140000,2,"山西省","晋中市"));	
		sxList.add(new Region(140800,140000,2,"山西省","运城市"));	
		sxList.add(new Region(140900,140000,2,"山西省","忻州市"));	
		sxList.add(new Region(141000,140000,2,"山西省","临汾市"));	
		sxList.add(new Region(141100,140000,2,"山西省","吕梁市"));
		cityMap.put(140000, sxList);
		//内蒙古自治区
		List<Region> nmList = new ArrayList<Region>();
		// Inner Mongolia starts at 150200 and adds 150100 last. So cityMap.get(150000).get(0) is
		// the 包头市 entry, not 150100, and code that needs cities in code order must sort by
		// regionId itself.
		nmList.add(new Region(150200,150000,2,"内蒙古自治区","包头市"));
		nmList.add(new Region(150300,150000,2,"内蒙古自治区","乌海市"));	
		nmList.add(new Region(150400,150000,2,"内蒙古自治区","赤峰市"));	
		nmList.add(new Region(150500,150000,2,"内蒙古自治区","通辽市"));	
		nmList.add(new Region(150600,150000,2,"内蒙古自治区","鄂尔多斯市"));	
		nmList.add(new Region(150700,150000,2,"内蒙古自治区","呼伦贝尔市"));	
		nmList.add(new Region(150800,150000,2,"内蒙古自治区","巴彦淖尔市"));	
		nmList.add(new Region(150900,150000,2,"内蒙古自治区","乌兰察布市"));	
		// Codes here jump from 150900 to 152200, 152500 and 152900. The middle digits of a code
		// therefore do not give its index in the list.
		nmList.add(new Region(152200,150000,2,"内蒙古自治区","兴安盟"));	
		nmList.add(new Region(152500,150000,2,"内蒙古自治区","锡林郭勒盟"));	
		nmList.add(new Region(152900,150000,2,"内蒙古自治区","阿拉善盟"));
		nmList.add(new Region(150100,150000,2,"内蒙古自治区","呼和浩特市"));		
		cityMap.put(150000, nmList);
		//辽宁省
		List<Region> lnList = new ArrayList<Region>();
		// Liaoning's 14 entries are in ascending order, 210100 to 211400.
		lnList.add(new Region(210100,210000,2,"辽宁省","沈阳市"));
		lnList.add(new Region(210200,210000,2,"辽宁省","大连市"));	
		lnList.add(new Region(210300,210000,2,"辽宁省","鞍山市"));	
		lnList.add(new Region(210400,210000,2,"辽宁省","抚顺市"));	
		lnList.add(new Region(210500,210000,2,"辽宁省","本溪市"));	
		lnList.add(new Region(210600,210000,2,"辽宁省","丹东市"));	
		lnList.add(new Region(210700,210000,2,"辽宁省","锦州市"));	
		lnList.add(new Region(210800,210000,2,"辽宁省","营口市"));	
		lnList.add(new Region(210900,210000,2,"辽宁省","阜新市"));	
		lnList.add(new Region(211000,210000,2,"辽宁省","辽阳市"));	
		lnList.add(new Region(211100,210000,2,"辽宁省","盘锦市"));	
		lnList.add(new Region(211200,210000,2,"辽宁省","铁岭市"));	
		lnList.add(new Region(211300,210000,2,"辽宁省","朝阳市"));
		lnList.add(new Region(211400,210000,2,"辽宁省","葫芦岛市"));		
		cityMap.put(210000, lnList);
		//吉林省
		List<Region> jlList = new ArrayList<Region>();
		jlList.add(new Region(220100,220000,2,"吉林省","长春市"));
		jlList.add(new Region(220200,220000,2,"吉林省","吉林市"));	
		jlList.add(new Region(220300,220000,2,"吉林省","四平市"));	
		jlList.add(new Region(220400,220000,2,"吉林省","辽源市"));	
		jlList.add(new Region(220500,220000,2,"吉林省","通化市"));	
		jlList.add(new Region(220600,220000,2,"吉林省","白山市"));	
		jlList.add(new Region(220700,220000,2,"吉林省","松原市"));	
		jlList.add(new Region(220800,220000,2,"吉林省","白城市"));	
		// Jilin's last entry, 222400, uses middle digits 24, yet zeroing its last four digits
		// still gives the parent 220000.
		jlList.add(new Region(222400,220000,2,"吉林省","延边朝鲜族自治州"));	
		cityMap.put(220000, jlList);
		//黑龙江省
		List<Region> hljList = new ArrayList<Region>();
		hljList.add(new Region(230200,230000,2,"黑龙江省","齐齐哈尔市"));
		hljList.add(new Region(230300,230000,2,"黑龙江省","鸡西市"));	
		hljList.add(new Region(230400,230000,2,"黑龙江省","鹤岗市"));	
		hljList.add(new Region(230500,230000,2,"黑龙江省","双鸭山市"));	
		hljList.add(new Region(230600,230000,2,"黑龙江省","大庆市"));	
		hljList.add(new Region(230700,230000,2,"黑龙江省","伊春市"));	
		hljList.add(new Region(230800,230000,2,"黑龙江省","佳木斯市"));	
		hljList.add(new Region(230900,230000,2,"黑龙江省","七台河市"));	
		hljList.add(new Region(231000,230000,2,"黑龙江省","牡丹江市"));	
		hljList.add(new Region(231100,230000,2,"黑龙江省","黑河市"));	
		hljList.add(new Region(231200,230000,2,"黑龙江省","绥化市"));	
		hljList.add(new Region(232700,230000,2,"黑龙江省","大兴安岭地区"));	
		// Heilongjiang also adds its 230100 entry last, after 232700, so its 13 entries are not in
		// code order.
		hljList.add(new Region(230100,230000,2,"黑龙江省","哈尔滨市"));	
		cityMap.put(230000, hljList);
		//上海市
		List<Region> shList = new ArrayList<Region>();
		// Municipality shape again: 310100 and 310200 under 310000.
		shList.add(new Region(310100,310000,2,"上海市","市辖区"));
		shList.add(new Region(310200,310000,2,"上海市","县"));	
		cityMap.put(310000, shList);
		//江苏省
		List<Region> jsList = new ArrayList<Region>();
		// Jiangsu begins at 320300. Its 320100 and 320200 entries are appended after 321300, at
		// indexes 11 and 12 of the 13.
		jsList.add(new Region(320300,320000,2,"江苏省","徐州市"));
		jsList.add(new Region(320400,320000,2,"江苏省","常州市"));	
		jsList.add(new Region(320500,320000,2,"江苏省","苏州市"));	
		jsList.add(new Region(320600,320000,2,"江苏省","南通市"));	
		jsList.add(new Region(320700,320000,2,"江苏省","连云港市"));	
		jsList.add(new Region(320800,320000,2,"江苏省","淮安市"));	
		jsList.add(new Region(320900,320000,2,"江苏省","盐城市"));	
		jsList.add(new Region(321000,320000,2,"江苏省","扬州市"));	
		jsList.add(new Region(321100,320000,2,"江苏省","镇江市"));	
		jsList.add(new Region(321200,320000,2,"江苏省","泰州市"));	
		jsList.add(new Region(321300,320000,2,"江苏省","宿迁市"));			
		jsList.add(new Region(320100,320000,2,"江苏省","南京市"));
		jsList.add(new Region(320200,320000,2,"江苏省","无锡市"));				
		cityMap.put(320000, jsList);		
		//浙江省
		List<Region> zjList = new ArrayList<Region>();
		zjList.add(new Region(330100,330000,2,"浙江省","杭州市"));
		zjList.add(new Region(330200,330000,2,"浙江省","宁波市"));	
		zjList.add(new Region(330300,330000,2,"浙江省","温州市"));	
		zjList.add(new Region(330400,330000,2,"浙江省","嘉兴市"));	
		zjList.add(new Region(330500,330000,2,"浙江省","湖州市"));	
		zjList.add(new Region(330600,330000,2,"浙江省","绍兴市"));	
		zjList.add(new Region(330700,330000,2,"浙江省","金华市"));	
		zjList.add(new Region(330800,330000,2,"浙江省","衢州市"));	
		zjList.add(new Region(330900,330000,2,"浙江省","舟山市"));	
		zjList.add(new Region(331000,330000,2,"浙江省","台州市"));	
		zjList.add(new Region(331100,330000,2,"浙江省","丽水市"));	
		cityMap.put(330000, zjList);
		//安徽省
		List<Region> axList = new ArrayList<Region>();
		// Anhui's 16 entries are in ascending code order.
		axList.add(new Region(340100,340000,2,"安徽省","合肥市"));
		axList.add(new Region(340200,340000,2,"安徽省","芜湖市"));	
		axList.add(new Region(340300,340000,2,"安徽省","蚌埠市"));	
		axList.add(new Region(340400,340000,2,"安徽省","淮南市"));	
		axList.add(new Region(340500,340000,2,"安徽省","马鞍山市"));	
		axList.add(new Region(340600,340000,2,"安徽省","淮北市"));	
		axList.add(new Region(340700,340000,2,"安徽省","铜陵市"));	
		axList.add(new Region(340800,340000,2,"安徽省","安庆市"));	
		axList.add(new Region(341000,340000,2,"安徽省","黄山市"));	
		axList.add(new Region(341100,340000,2,"安徽省","滁州市"));	
		axList.add(new Region(341200,340000,2,"安徽省","阜阳市"));	
		axList.add(new Region(341300,340000,2,"安徽省","宿州市"));
		axList.add(new Region(341500,340000,2,"安徽省","六安市"));	
		axList.add(new Region(341600,340000,2,"安徽省","亳州市"));	
		axList.add(new Region(341700,340000,2,"安徽省","池州市"));	
		axList.add(new Region(341800,340000,2,"安徽省","宣城市"));			
		cityMap.put(340000, axList);
		//福建省
		List<Region> fjList = new ArrayList<Region>();
		// Fujian's 9 entries are in ascending code order, 350100 to 350900.
		fjList.add(new Region(350100,350000,2,"福建省","福州市"));
		fjList.add(new Region(350200,350000,2,"福建省","厦门市"));
		fjList.add(new Region(350300,350000,2,"福建省","莆田市"));	
		fjList.add(new Region(350400,350000,2,"福建省","三明市"));	
		fjList.add(new Region(350500,350000,2,"福建省","泉州市"));	
		fjList.add(new Region(350600,350000,2,"福建省","漳州市"));	
		fjList.add(new Region(350700,350000,2,"福建省","南平市"));	
		fjList.add(new Region(350800,350000,2,"福建省","龙岩市"));	
		fjList.add(new Region(350900,350000,2,"福建省","宁德市"));	
		cityMap.put(350000, fjList);
		//江西省
		List<Region> jxList = new ArrayList<Region>();
		jxList.add(new Region(360100,360000,2,"江西省","南昌市"));
		jxList.add(new Region(360200,360000,2,"江西省","景德镇市"));	
		jxList.add(new Region(360300,360000,2,"江西省","萍乡市"));	
		jxList.add(new Region(360400,360000,2,"江西省","九江市"));	
		jxList.add(new Region(360500,360000,2,"江西省","新余市"));	
		jxList.add(new Region(360600,360000,2,"江西省","鹰潭市"));	
		jxList.add(new Region(360700,360000,2,"江西省","赣州市"));	
		jxList.add(new Region(360800,360000,2,"江西省","吉安市"));	
		jxList.add(new Region(360900,360000,2,"江西省","宜春市"));	
		jxList.add(new Region(361000,360000,2,"江西省","抚州市"));	
		jxList.add(new Region(361100,360000,2,"江西省","上饶市"));
		cityMap.put(360000, jxList);		
		//山东省
		List<Region> sdList = new ArrayList<Region>();
		// Shandong lists 371200 through 371700 first, then 370100 through 371100. So index 0 is
		// 371200 and the 370100 entry sits at index 6 of 17.
		sdList.add(new Region(371200,370000,2,"山东省","莱芜市"));
		sdList.add(new Region(371300,370000,2,"山东省","临沂市"));	
		sdList.add(new Region(371400,370000,2,"山东省","德州市"));	
		sdList.add(new Region(371500,370000,2,"山东省","聊城市"));	
		sdList.add(new Region(371600,370000,2,"山东省","滨州市"));	
		sdList.add(new Region(371700,370000,2,"山东省","菏泽市"));

		sdList.add(new Region(370100,370000,2,"山东省","济南市"));
		sdList.add(new Region(370200,370000,2,"山东省","青岛市"));	
		sdList.add(new Region(370300,370000,2,"山东省","淄博市"));	
		sdList.add(new Region(370400,370000,2,"山东省","枣庄市"));	
		sdList.add(new Region(370500,370000,2,"山东省","东营市"));	
		sdList.add(new Region(370600,370000,2,"山东省","烟台市"));	
		sdList.add(new Region(370700,370000,2,"山东省","潍坊市"));	
		sdList.add(new Region(370800,370000,2,"山东省","济宁市"));	
		sdList.add(new Region(370900,370000,2,"山东省","泰安市"));	
		sdList.add(new Region(371000,370000,2,"山东省","威海市"));	
		sdList.add(new Region(371100,370000,2,"山东省","日照市"));		
		cityMap.put(370000, sdList);
		//河南省
		List<Region> hnList = new ArrayList<Region>();
		hnList.add(new Region(410100,410000,2,"河南省","郑州市"));
		hnList.add(new Region(410200,410000,2,"河南省","开封市"));	
		hnList.add(new Region(410300,410000,2,"河南省","洛阳市"));	
		// Henan places 411400 to 411700 and 419000 between 410300 and 410400. 419000 carries the
		// group label "省直辖县级行政区划" rather than a city name, and its parent follows the same zeroing
		// rule.
		hnList.add(new Region(411400,410000,2,"河南省","商丘市"));	
		hnList.add(new Region(411500,410000,2,"河南省","信阳市"));	
		hnList.add(new Region(411600,410000,2,"河南省","周口市"));	
		hnList.add(new Region(411700,410000,2,"河南省","驻马店市"));	
		hnList.add(new Region(419000,410000,2,"河南省","省直辖县级行政区划"));	
		hnList.add(new Region(410400,410000,2,"河南省","平顶山市"));	
		hnList.add(new Region(410500,410000,2,"河南省","安阳市"));	
		hnList.add(new Region(410600,410000,2,"河南省","鹤壁市"));	
		hnList.add(new Region(410700,410000,2,"河南省","新乡市"));	
		hnList.add(new Region(410800,410000,2,"河南省","焦作市"));	
		hnList.add(new Region(410900,410000,2,"河南省","濮阳市"));	
		hnList.add(new Region(411000,410000,2,"河南省","许昌市"));	
		hnList.add(new Region(411100,410000,2,"河南省","漯河市"));	
		hnList.add(new Region(411200,410000,2,"河南省","三门峡市"));	
		hnList.add(new Region(411300,410000,2,"河南省","南阳市"));	
		// With 18 entries, Henan has the largest list after Guangdong and Sichuan, which have 21
		// each.
		cityMap.put(410000, hnList);		
		//湖北省
		List<Region> hubeiList = new ArrayList<Region>();
		hubeiList.add(new Region(420100,420000,2,"湖北省","武汉市"));
		hubeiList.add(new Region(420200,420000,2,"湖北省","黄石市"));	
		hubeiList.add(new Region(420300,420000,2,"湖北省","十堰市"));	
		hubeiList.add(new Region(420500,420000,2,"湖北省","宜昌市"));	
		hubeiList.add(new Region(420600,420000,2,"湖北省","襄阳市"));	
		hubeiList.add(new Region(420700,420000,2,"湖北省","鄂州市"));	
		hubeiList.add(new Region(420800,420000,2,"湖北省","荆门市"));	
		hubeiList.add(new Region(420900,420000,2,"湖北省","孝感市"));	
		hubeiList.add(new Region(421000,420000,2,"湖北省","荆州市"));	
		hubeiList.add(new Region(421100,420000,2,"湖北省","黄冈市"));	
		hubeiList.add(new Region(421200,420000,2,"湖北省","咸宁市"));	
		hubeiList.add(new Region(421300,420000,2,"湖北省","随州市"));
		hubeiList.add(new Region(422800,420000,2,"湖北省","恩施土家族苗族自治州"));	
		// Hubei's 429000 entry carries the same group label. Its city field has no province
		// prefix, unlike its value in cityProvince further down.
		hubeiList.add(new Region(429000,420000,2,"湖北省","省直辖县级行政区划"));	
		cityMap.put(420000, hubeiList);
		//湖南省
		List<Region> hunanList = new ArrayList<Region>();
		hunanList.add(new Region(430100,430000,2,"湖南省","长沙市"));
		hunanList.add(new Region(430200,430000,2,"湖南省","株洲市"));	
		hunanList.add(new Region(430300,430000,2,"湖南省","湘潭市"));	
		hunanList.add(new Region(430400,430000,2,"湖南省","衡阳市"));	
		hunanList.add(new Region(430500,430000,2,"湖南省","邵阳市"));	
		hunanList.add(new Region(430600,430000,2,"湖南省","岳阳市"));	
		hunanList.add(new Region(430700,430000,2,"湖南省","常德市"));	
		hunanList.add(new Region(430800,430000,2,"湖南省","张家界市"));	
		hunanList.add(new Region(430900,430000,2,"湖南省","益阳市"));	
		hunanList.add(new Region(431000,430000,2,"湖南省","郴州市"));	
		hunanList.add(new Region(431100,430000,2,"湖南省","永州市"));	
		hunanList.add(new Region(431200,430000,2,"湖南省","怀化市"));
		hunanList.add(new Region(431300,430000,2,"湖南省","娄底市"));	
		// Hunan ends with 433100, whose parent is still 430000 by the zeroing rule.
		hunanList.add(new Region(433100,430000,2,"湖南省","湘西土家族苗族自治州"));	
		cityMap.put(430000, hunanList);
		//广东省
		List<Region> guangdongList = new ArrayList<Region>();
		// Guangdong's 21 entries start at 440500, include 441900 and 442000 next to 445100 to
		// 445300, and end with 440100 to 440400.
		guangdongList.add(new Region(440500,440000,2,"广东省","汕头市"));
		guangdongList.add(new Region(440600,440000,2,"广东省","佛山市"));	
		guangdongList.add(new Region(440700,440000,2,"广东省","江门市"));	
		guangdongList.add(new Region(440800,440000,2,"广东省","湛江市"));	
		guangdongList.add(new Region(440900,440000,2,"广东省","茂名市"));	
		guangdongList.add(new Region(441200,440000,2,"广东省","肇庆市"));	
		guangdongList.add(new Region(441300,440000,2,"广东省","惠州市"));	
		guangdongList.add(new Region(441400,440000,2,"广东省","梅州市"));	
		guangdongList.add(new Region(441500,440000,2,"广东省","汕尾市"));	
		guangdongList.add(new Region(441600,440000,2,"广东省","河源市"));	
		guangdongList.add(new Region(441700,440000,2,"广东省","阳江市"));	
		guangdongList.add(new Region(441800,440000,2,"广东省","清远市"));
		guangdongList.add(new Region(441900,440000,2,"广东省","东莞市"));	
		guangdongList.add(new Region(442000,440000,2,"广东省","中山市"));	
		guangdongList.add(new Region(445100,440000,2,"广东省","潮州市"));	
		guangdongList.add(new Region(445200,440000,2,"广东省","揭阳市"));	
		guangdongList.add(new Region(445300,440000,2,"广东省","云浮市"));	
		guangdongList.add(new Region(440100,440000,2,"广东省","广州市"));	
		guangdongList.add(new Region(440200,440000,2,"广东省","韶关市"));	
		guangdongList.add(new Region(440300,440000,2,"广东省","深圳市"));	
		guangdongList.add(new Region(440400,440000,2,"广东省","珠海市"));	
		cityMap.put(440000, guangdongList);
		//广西壮族自治区
		List<Region> guangxiList = new ArrayList<Region>();
		guangxiList.add(new Region(450500,450000,2,"广西壮族自治区","北海市"));
		guangxiList.add(new Region(450600,450000,2,"广西壮族自治区","防城港市"));	
		guangxiList.add(new Region(450700,450000,2,"广西壮族自治区","钦州市"));	
		guangxiList.add(new Region(450800,450000,2,"广西壮族自治区","贵港市"));	
		guangxiList.add(new Region(450900,450000,2,"广西壮族自治区","玉林市"));	
		guangxiList.add(new Region(451000,450000,2,"广西壮族自治区","百色市"));	
		guangxiList.add(new Region(451100,450000,2,"广西壮族自治区","贺州市"));	
		guangxiList.add(new Region(451200,450000,2,"广西壮族自治区","河池市"));	
		guangxiList.add(new Region(451300,450000,2,"广西壮族自治区","来宾市"));	
		guangxiList.add(new Region(451400,450000,2,"广西壮族自治区","崇左市"));	
		// Guangxi adds 450100 to 450400 after 451400, so its first entry is 450500.
		guangxiList.add(new Region(450100,450000,2,"广西壮族自治区","南宁市"));
		guangxiList.add(new Region(450200,450000,2,"广西壮族自治区","柳州市"));	
		guangxiList.add(new Region(450300,450000,2,"广西壮族自治区","桂林市"));	
		guangxiList.add(new Region(450400,450000,2,"广西壮族自治区","梧州市"));	
		cityMap.put(450000, guangxiList);		
		//海南省
		List<Region> hainList = new ArrayList<Region>();
		hainList.add(new Region(460100,460000,2,"海南省","海口市"));
		hainList.add(new Region(460200,460000,2,"海南省","三亚市"));	
		hainList.add(new Region(460300,460000,2,"海南省","三沙市"));	
		// Hainan's fourth entry, 469000, is another group-label entry under parent 460000.
		hainList.add(new Region(469000,460000,2,"海南省","省直辖县级行政区划"));	
		cityMap.put(460000, hainList);
		//重庆市
		List<Region> congqingList = new ArrayList<Region>();
		// Municipality shape for Chongqing: 500100 and 500200 under 500000.
		congqingList.add(new Region(500100,500000,2,"重庆市","市辖区"));
		congqingList.add(new Region(500200,500000,2,"重庆市","县"));	
		cityMap.put(500000, congqingList);
		//四川省
		List<Region> shichuanList = new ArrayList<Region>();
		// Sichuan's 21 entries start at 511300. The 510100 entry is at index 11, after the three
		// entries 513200 to 513400.
		shichuanList.add(new Region(511300,510000,2,"四川省","南充市"));
		shichuanList.add(new Region(511400,510000,2,"四川省","眉山市"));	
		shichuanList.add(new Region(511500,510000,2,"四川省","宜宾市"));	
		shichuanList.add(new Region(511600,510000,2,"四川省","广安市"));	
		shichuanList.add(new Region(511700,510000,2,"四川省","达州市"));	
		shichuanList.add(new Region(511800,510000,2,"四川省","雅安市"));	
		shichuanList.add(new Region(511900,510000,2,"四川省","巴中市"));	
		shichuanList.add(new Region(512000,510000,2,"四川省","资阳市"));	
		shichuanList.add(new Region(513200,510000,2,"四川省","阿坝藏族羌族自治州"));	
		shichuanList.add(new Region(513300,510000,2,"四川省","甘孜藏族自治州"));	
		shichuanList.add(new Region(513400,510000,2,"四川省","凉山彝族自治州"));
		shichuanList.add(new Region(510100,510000,2,"四川省","成都市"));
		shichuanList.add(new Region(510300,510000,2,"四川省","自贡市"));	
		shichuanList.add(new Region(510400,510000,2,"四川省","攀枝花市"));	
		shichuanList.add(new Region(510500,510000,2,"四川省","泸州市"));	
		shichuanList.add(new Region(510600,510000,2,"四川省","德阳市"));	
		shichuanList.add(new Region(510700,510000,2,"四川省","绵阳市"));	
		shichuanList.add(new Region(510800,510000,2,"四川省","广元市"));	
		shichuanList.add(new Region(510900,510000,2,"四川省","遂宁市"));	
		shichuanList.add(new Region(511000,510000,2,"四川省","内江市"));	
		shichuanList.add(new Region(511100,510000,2,"四川省","乐山市"));		
		cityMap.put(510000, shichuanList);
		//贵州省
		List<Region> guizouList = new ArrayList<Region>();
		// Guizhou's 9 entries are in ascending code order.
		guizouList.add(new Region(520100,520000,2,"贵州省","贵阳市"));
		guizouList.add(new Region(520200,520000,2,"贵州省","六盘水市"));	
		guizouList.add(new Region(520300,520000,2,"贵州省","遵义市"));	
		guizouList.add(new Region(520400,520000,2,"贵州省","安顺市"));	
		guizouList.add(new Region(520500,520000,2,"贵州省","毕节市"));	
		guizouList.add(new Region(520600,520000,2,"贵州省","铜仁市"));	
		guizouList.add(new Region(522300,520000,2,"贵州省","黔西南布依族苗族自治州"));	
		guizouList.add(new Region(522600,520000,2,"贵州省","黔东南苗族侗族自治州"));	
		guizouList.add(new Region(522700,520000,2,"贵州省","黔南布依族苗族自治州"));	
		cityMap.put(520000, guizouList);
		//云南省
		List<Region> yunnanList = new ArrayList<Region>();
		// Yunnan starts with six entries coded 532600 to 533400, then 530100 to 530900, then
		// 532300 and 532500, for 16 in all.
		yunnanList.add(new Region(532600,530000,2,"云南省","文山壮族苗族自治州"));
		yunnanList.add(new Region(532800,530000,2,"云南省","西双版纳傣族自治州"));	
		yunnanList.add(new Region(532900,530000,2,"云南省","大理白族自治州"));	
		yunnanList.add(new Region(533100,530000,2,"云南省","德宏傣族景颇族自治州"));	
		yunnanList.add(new Region(533300,530000,2,"云南省","怒江傈僳族自治州"));	
		yunnanList.add(new Region(533400,530000,2,"云南省","迪庆藏族自治州"));	
		yunnanList.add(new Region(530100,530000,2,"云南省","昆明市"));
		yunnanList.add(new Region(530300,530000,2,"云南省","曲靖市"));	
		yunnanList.add(new Region(530400,530000,2,"云南省","玉溪市"));	
		yunnanList.add(new Region(530500,530000,2,"云南省","保山市"));	
		yunnanList.add(new Region(530600,530000,2,"云南省","昭通市"));	
		yunnanList.add(new Region(530700,530000,2,"云南省","丽江市"));	
		yunnanList.add(new Region(530800,530000,2,"云南省","普洱市"));	
		yunnanList.add(new Region(530900,530000,2,"云南省","临沧市"));
		yunnanList.add(new Region(532300,530000,2,"云南省","楚雄彝族自治州"));	
		yunnanList.add(new Region(532500,530000,2,"云南省","红河哈尼族彝族自治州"));	
		cityMap.put(530000, yunnanList);
		//西藏自治区
		List<Region> xizhangList = new ArrayList<Region>();
		xizhangList.add(new Region(540100,540000,2,"西藏自治区","拉萨市"));
		// Tibet's entries after 540100 use codes 542100 to 542600, and each still zeroes back to
		// 540000.
		xizhangList.add(new Region(542100,540000,2,"西藏自治区","昌都地区"));	
		xizhangList.add(new Region(542200,540000,2,"西藏自治区","山南地区"));	
		xizhangList.add(new Region(542300,540000,2,"西藏自治区","日喀则地区"));	
		xizhangList.add(new Region(542400,540000,2,"西藏自治区","那曲地区"));	
		xizhangList.add(new Region(542500,540000,2,"西藏自治区","阿里地区"));	
		xizhangList.add(new Region(542600,540000,2,"西藏自治区","林芝地区"));	
		cityMap.put(540000, xizhangList);
		//陕西省
		List<Region> sanxiList = new ArrayList<Region>();
		// Shaanxi adds 610100 and 610200 last, after 611000.
		sanxiList.add(new Region(610300,610000,2,"陕西省","宝鸡市"));
		sanxiList.add(new Region(610400,610000,2,"陕西省","咸阳市"));	
		sanxiList.add(new Region(610500,610000,2,"陕西省","渭南市"));	
		sanxiList.add(new Region(610600,610000,2,"陕西省","延安市"));	
		sanxiList.add(new Region(610700,610000,2,"陕西省","汉中市"));	
		sanxiList.add(new Region(610800,610000,2,"陕西省","榆林市"));	
		sanxiList.add(new Region(610900,610000,2,"陕西省","安康市"));	
		sanxiList.add(new Region(611000,610000,2,"陕西省","商洛市"));	
		sanxiList.add(new Region(610100,610000,2,"陕西省","西安市"));	
		sanxiList.add(new Region(610200,610000,2,"陕西省","铜川市"));
		cityMap.put(610000, sanxiList);		
		//甘肃省
		List<Region> ganshuList = new ArrayList<Region>();
		ganshuList.add(new Region(620100,620000,2,"甘肃省","兰州市"));
		ganshuList.add(new Region(620200,620000,2,"甘肃省","嘉峪关市"));	
		ganshuList.add(new Region(620300,620000,2,"甘肃省","金昌市"));	
		ganshuList.add(new Region(620400,620000,2,"甘肃省","白银市"));	
		ganshuList.add(new Region(620500,620000,2,"甘肃省","天水市"));	
		ganshuList.add(new Region(620600,620000,2,"甘肃省","武威市"));	
		ganshuList.add(new Region(620700,620000,2,"甘肃省","张掖市"));	
		ganshuList.add(new Region(620800,620000,2,"甘肃省","平凉市"));	
		ganshuList.add(new Region(620900,620000,2,"甘肃省","酒泉市"));	
		ganshuList.add(new Region(621000,620000,2,"甘肃省","庆阳市"));	
		ganshuList.add(new Region(621100,620000,2,"甘肃省","定西市"));	
		ganshuList.add(new Region(621200,620000,2,"甘肃省","陇南市"));
		// Gansu ends with 622900 and 623000. The list holds 14 entries, and zeroing the last four
		// digits of each gives 620000.
		ganshuList.add(new Region(622900,620000,2,"甘肃省","临夏回族自治州"));	
		ganshuList.add(new Region(623000,620000,2,"甘肃省","甘南藏族自治州"));		
		cityMap.put(620000, ganshuList);
		//青海省
		List<Region> qinhaiList = new ArrayList<Region>();
		// Qinghai's 8 entries are in ascending code order.
		qinhaiList.add(new Region(630100,630000,2,"青海省","西宁市"));
		qinhaiList.add(new Region(630200,630000,2,"青海省","海东市"));	
		qinhaiList.add(new Region(632200,630000,2,"青海省","海北藏族自治州"));	
		qinhaiList.add(new Region(632300,630000,2,"青海省","黄南藏族自治州"));	
		qinhaiList.add(new Region(632500,630000,2,"青海省","海南藏族自治州"));	
		qinhaiList.add(new Region(632600,630000,2,"青海省","果洛藏族自治州"));	
		qinhaiList.add(new Region(632700,630000,2,"青海省","玉树藏族自治州"));	
		qinhaiList.add(new Region(632800,630000,2,"青海省","海西蒙古族藏族自治州"));	
		cityMap.put(630000, qinhaiList);
		//宁夏回族自治区
		List<Region> ningxiaList = new ArrayList<Region>();
		ningxiaList.add(new Region(640100,640000,2,"宁夏回族自治区","银川市"));
		ningxiaList.add(new Region(640200,640000,2,"宁夏回族自治区","石嘴山市"));	
		ningxiaList.add(new Region(640300,640000,2,"宁夏回族自治区","吴忠市"));	
		ningxiaList.add(new Region(640400,640000,2,"宁夏回族自治区","固原市"));	
		// Ningxia has 5 entries. Only Hainan (4) and the municipalities (2) have fewer.
		ningxiaList.add(new Region(640500,640000,2,"宁夏回族自治区","中卫市"));
		cityMap.put(640000, ningxiaList);
		//新疆维吾尔自治区
		List<Region> xingjiangList = new ArrayList<Region>();
		// Xinjiang's 15 entries start at 652800. The group-label entry 659000 is at index 8 and
		// 650100 at index 9.
		xingjiangList.add(new Region(652800,650000,2,"新疆维吾尔自治区","巴音郭楞蒙古自治州"));
		xingjiangList.add(new Region(652900,650000,2,"新疆维吾尔自治区","阿克苏地区"));	
		xingjiangList.add(new Region(653000,650000,2,"新疆维吾尔自治区","克孜勒苏柯尔克孜自治州"));	
		xingjiangList.add(new Region(653100,650000,2,"新疆维吾尔自治区","喀什地区"));	
		xingjiangList.add(new Region(653200,650000,2,"新疆维吾尔自治区","和田地区"));	
		xingjiangList.add(new Region(654000,650000,2,"新疆维吾尔自治区","伊犁哈萨克自治州"));	
		xingjiangList.add(new Region(654200,650000,2,"新疆维吾尔自治区","塔城地区"));	
		xingjiangList.add(new Region(654300,650000,2,"新疆维吾尔自治区","阿勒泰地区"));	
		xingjiangList.add(new Region(659000,650000,2,"新疆维吾尔自治区","自治区直辖县级行政区划"));	
		xingjiangList.add(new Region(650100,650000,2,"新疆维吾尔自治区","乌鲁木齐市"));
		xingjiangList.add(new Region(650200,650000,2,"新疆维吾尔自治区","克拉玛依市"));	
		xingjiangList.add(new Region(652100,650000,2,"新疆维吾尔自治区","吐鲁番地区"));	
		xingjiangList.add(new Region(652200,650000,2,"新疆维吾尔自治区","哈密地区"));	
		xingjiangList.add(new Region(652300,650000,2,"新疆维吾尔自治区","昌吉回族自治州"));	
		xingjiangList.add(new Region(652700,650000,2,"新疆维吾尔自治区","博尔塔拉蒙古自治州"));	
		// Last city list. After this put, cityMap has 31 keys, matching the 31 province codes in
		// provinceList, so a get with any of those codes returns a list until someone removes
		// keys.
		cityMap.put(650000, xingjiangList);
		
		
		//cityProvince
		cityProvince.put(110100, "北京市");
		// With the put just above, this begins a flat map with one key for each of the 345 city
		// codes added to the lists, written in the same order. It turns a city code into text in a
		// single get, without knowing the province. Both Beijing codes map to "北京市" rather than to
		// "市辖区" or "县", which is where this map differs from Region.city.
		cityProvince.put(110200, "北京市");
		cityProvince.put(120100, "天津市");
		cityProvince.put(120200, "天津市");
		// From here on, ordinary cities map to the same string as their Region.city; for example,
		// 130100 gives "石家庄市".
		cityProvince.put(130100, "石家庄市");
		cityProvince.put(130200, "唐山市");
		cityProvince.put(130300, "秦皇岛市");
		cityProvince.put(130400, "邯郸市");
		cityProvince.put(130500, "邢台市");
		cityProvince.put(130600, "保定市");
		cityProvince.put(130700, "张家口市");
		cityProvince.put(130800, "承德市");
		cityProvince.put(130900, "沧州市");
		cityProvince.put(131000, "廊坊市");
		cityProvince.put(131100, "衡水市");
		cityProvince.put(140100, "太原市");
		cityProvince.put(140200, "大同市");
		cityProvince.put(140300, "阳泉市");
		cityProvince.put(140400, "长治市");
		cityProvince.put(140500, "晋城市");
		cityProvince.put(140600, "朔州市");
		cityProvince.put(140700, "晋中市");
		cityProvince.put(140800, "运城市");
		cityProvince.put(140900, "忻州市");
		cityProvince.put(141000, "临汾市");
		cityProvince.put(141100, "吕梁市");
		cityProvince.put(150200, "包头市");
		cityProvince.put(150300, "乌海市");
		cityProvince.put(150400, "赤峰市");
		cityProvince.put(150500, "通辽市");
		cityProvince.put(150600, "鄂尔多斯市");
		cityProvince.put(150700, "呼伦贝尔市");
		cityProvince.put(150800, "巴彦淖尔市");
		cityProvince.put(150900, "乌兰察布市");
		cityProvince.put(152200, "兴安盟");
		cityProvince.put(152500, "锡林郭勒盟");
		cityProvince.put(152900, "阿拉善盟");
		// These puts follow the list order above, so 150100 comes last for Inner Mongolia.
		// Insertion order has no effect on a HashMap, so reordering these lines changes no lookup.
		cityProvince.put(150100, "呼和浩特市");
		cityProvince.put(210100, "沈阳市");
		cityProvince.put(210200, "大连市");
		cityProvince.put(210300, "鞍山市");
		cityProvince.put(210400, "抚顺市");
		cityProvince.put(210500, "本溪市");
		cityProvince.put(210600, "丹东市");
		cityProvince.put(210700, "锦州市");
		cityProvince.put(210800, "营口市");
		cityProvince.put(210900, "阜新市");
		cityProvince.put(211000, "辽阳市");
		cityProvince.put(211100, "盘锦市");
		cityProvince.put(211200, "铁岭市");
		cityProvince.put(211300, "朝阳市");
		cityProvince.put(211400, "葫芦岛市");
		cityProvince.put(220100, "长春市");
		cityProvince.put(220200, "吉林市");
		cityProvince.put(220300, "四平市");
		cityProvince.put(220400, "辽源市");
		cityProvince.put(220500, "通化市");
		cityProvince.put(220600, "白山市");
		cityProvince.put(220700, "松原市");
		cityProvince.put(220800, "白城市");
		cityProvince.put(222400, "延边朝鲜族自治州");
		cityProvince.put(230200, "齐齐哈尔市");
		cityProvince.put(230300, "鸡西市");
		cityProvince.put(230400, "鹤岗市");
		cityProvince.put(230500, "双鸭山市");
		cityProvince.put(230600, "大庆市");
		cityProvince.put(230700, "伊春市");
		cityProvince.put(230800, "佳木斯市");
		cityProvince.put(230900, "七台河市");
		cityProvince.put(231000, "牡丹江市");
		cityProvince.put(231100, "黑河市");
		cityProvince.put(231200, "绥化市");
		cityProvince.put(232700, "大兴安岭地区");
		cityProvince.put(230100, "哈尔滨市");
		// As for Beijing and Tianjin, both Shanghai codes map to the municipality name.
		cityProvince.put(310100, "上海市");
		cityProvince.put(310200, "上海市");
		cityProvince.put(320300, "徐州市");
		cityProvince.put(320400, "常州市");
		cityProvince.put(320500, "苏州市");
		cityProvince.put(320600, "南通市");
		cityProvince.put(320700, "连云港市");
		cityProvince.put(320800, "淮安市");
		cityProvince.put(320900, "盐城市");
		cityProvince.put(321000, "扬州市");
		cityProvince.put(321100, "镇江市");
		cityProvince.put(321200, "泰州市");
		cityProvince.put(321300, "宿迁市");
		// Jiangsu's 320100 and 320200 come after 321300 here too, matching the list above.
		cityProvince.put(320100, "南京市");
		cityProvince.put(320200, "无锡市");
		cityProvince.put(330100, "杭州市");
		cityProvince.put(330200, "宁波市");
		cityProvince.put(330300, "温州市");
		cityProvince.put(330400, "嘉兴市");
		cityProvince.put(330500, "湖州市");
		cityProvince.put(330600, "绍兴市");
		cityProvince.put(330700, "金华市");
		cityProvince.put(330800, "衢州市");
		cityProvince.put(330900, "舟山市");
		cityProvince.put(331000, "台州市");
		cityProvince.put(331100, "丽水市");
		cityProvince.put(340100, "合肥市");
		cityProvince.put(340200, "芜湖市");
		cityProvince.put(340300, "蚌埠市");
		cityProvince.put(340400, "淮南市");
		cityProvince.put(340500, "马鞍山市");
		cityProvince.put(340600, "淮北市");
		cityProvince.put(340700, "铜陵市");
		cityProvince.put(340800, "安庆市");
		cityProvince.put(341000, "黄山市");
		cityProvince.put(341100, "滁州市");
		cityProvince.put(341200, "阜阳市");
		cityProvince.put(341300, "宿州市");
		cityProvince.put(341500, "六安市");
		cityProvince.put(341600, "亳州市");
		cityProvince.put(341700, "池州市");
		cityProvince.put(341800, "宣城市");
		cityProvince.put(350100, "福州市");
		cityProvince.put(350200, "厦门市");
		cityProvince.put(350300, "莆田市");
		cityProvince.put(350400, "三明市");
		cityProvince.put(350500, "泉州市");
		cityProvince.put(350600, "漳州市");
		cityProvince.put(350700, "南平市");
		cityProvince.put(350800, "龙岩市");
		cityProvince.put(350900, "宁德市");
		cityProvince.put(360100, "南昌市");
		cityProvince.put(360200, "景德镇市");
		cityProvince.put(360300, "萍乡市");
		cityProvince.put(360400, "九江市");
		cityProvince.put(360500, "新余市");
		cityProvince.put(360600, "鹰潭市");
		cityProvince.put(360700, "赣州市");
		cityProvince.put(360800, "吉安市");
		cityProvince.put(360900, "宜春市");
		cityProvince.put(361000, "抚州市");
		cityProvince.put(361100, "上饶市");
		cityProvince.put(371200, "莱芜市");
		cityProvince.put(371300, "临沂市");
		cityProvince.put(371400, "德州市");
		cityProvince.put(371500, "聊城市");
		cityProvince.put(371600, "滨州市");
		cityProvince.put(371700, "菏泽市");
		cityProvince.put(370100, "济南市");
		cityProvince.put(370200, "青岛市");
		cityProvince.put(370300, "淄博市");
		cityProvince.put(370400, "枣庄市");
		cityProvince.put(370500, "东营市");
		cityProvince.put(370600, "烟台市");
		cityProvince.put(370700, "潍坊市");
		cityProvince.put(370800, "济宁市");
		cityProvince.put(370900, "泰安市");
		cityProvince.put(371000, "威海市");
		cityProvince.put(371100, "日照市");
		cityProvince.put(410100, "郑州市");
		cityProvince.put(410200, "开封市");
		cityProvince.put(410300, "洛阳市");
		cityProvince.put(411400, "商丘市");
		cityProvince.put(411500, "信阳市");
		cityProvince.put(411600, "周口市");
		cityProvince.put(411700, "驻马店市");
		// 419000 maps to the bare group label, the same text as its Region.city.
		cityProvince.put(419000, "省直辖县级行政区划");
		cityProvince.put(410400, "平顶山市");
		cityProvince.put(410500, "安阳市");
		cityProvince.put(410600, "鹤壁市");
		cityProvince.put(410700, "新乡市");
		cityProvince.put(410800, "焦作市");
		cityProvince.put(410900, "濮阳市");
		cityProvince.put(411000, "许昌市");
		cityProvince.put(411100, "漯河市");
		cityProvince.put(411200, "三门峡市");
		cityProvince.put(411300, "南阳市");
		cityProvince.put(420100, "武汉市");
		cityProvince.put(420200, "黄石市");
		cityProvince.put(420300, "十堰市");
		cityProvince.put(420500, "宜昌市");
		cityProvince.put(420600, "襄阳市");
		cityProvince.put(420700, "鄂州市");
		cityProvince.put(420800, "荆门市");
		cityProvince.put(420900, "孝感市");
		cityProvince.put(421000, "荆州市");
		cityProvince.put(421100, "黄冈市");
		cityProvince.put(421200, "咸宁市");
		cityProvince.put(421300, "随州市");
		cityProvince.put(422800, "恩施土家族苗族自治州");
		// 429000 maps to a value that starts with the province name and a space. 419000 above and
		// 659000 below have no such prefix, so code comparing these strings must accept both
		// forms.
		cityProvince.put(429000, "湖北省 省直辖县级行政区划");
		cityProvince.put(430100, "长沙市");
		cityProvince.put(430200, "株洲市");
		cityProvince.put(430300, "湘潭市");
		cityProvince.put(430400, "衡阳市");
		cityProvince.put(430500, "邵阳市");
		cityProvince.put(430600, "岳阳市");		
		cityProvince.put(430700, "常德市");
		cityProvince.put(430800, "张家界市");
		cityProvince.put(430900, "益阳市");
		cityProvince.put(431000, "郴州市");
		cityProvince.put(431100, "永州市");
		cityProvince.put(431200, "怀化市");
		cityProvince.put(431300, "娄底市");
		cityProvince.put(433100, "湘西土家族苗族自治州");
		cityProvince.put(440500, "汕头市");
		cityProvince.put(440600, "佛山市");
		cityProvince.put(440700, "江门市");
		cityProvince.put(440800, "湛江市");
		cityProvince.put(440900, "茂名市");
		cityProvince.put(441200, "肇庆市");
		cityProvince.put(441300, "惠州市");
		cityProvince.put(441400, "梅州市");
		cityProvince.put(441500, "汕尾市");
		cityProvince.put(441600, "河源市");
		cityProvince.put(441700, "阳江市");
		cityProvince.put(441800, "清远市");		
		cityProvince.put(441900, "东莞市");
		cityProvince.put(442000, "中山市");
		cityProvince.put(445100, "潮州市");
		cityProvince.put(445200, "揭阳市");
		cityProvince.put(445300, "云浮市");
		cityProvince.put(440100, "广州市");
		cityProvince.put(440200, "韶关市");
		cityProvince.put(440300, "深圳市");
		cityProvince.put(440400, "珠海市");
		cityProvince.put(450500, "北海市");
		cityProvince.put(450600, "防城港市");
		cityProvince.put(450700, "钦州市");
		cityProvince.put(450800, "贵港市");
		cityProvince.put(450900, "玉林市");
		cityProvince.put(451000, "百色市");
		cityProvince.put(451100, "贺州市");
		cityProvince.put(451200, "河池市");
		cityProvince.put(451300, "来宾市");
		cityProvince.put(451400, "崇左市");
		cityProvince.put(450100, "南宁市");
		cityProvince.put(450200, "柳州市");
		cityProvince.put(450300, "桂林市");
		cityProvince.put(450400, "梧州市");
		cityProvince.put(460100, "海口市");
		cityProvince.put(460200, "三亚市");
		cityProvince.put(460300, "三沙市");
		// 469000 uses the same prefixed form as 429000.
		cityProvince.put(469000, "海南省 省直辖县级行政区划");
		// Chongqing's two codes map to the municipality name, like those of Beijing, Tianjin and
		// Shanghai.
		cityProvince.put(500100, "重庆市");
		cityProvince.put(500200, "重庆市");
		cityProvince.put(511300, "南充市");
		cityProvince.put(511400, "眉山市");
		cityProvince.put(511500, "宜宾市");
		cityProvince.put(511600, "广安市");
		cityProvince.put(511700, "达州市");
		cityProvince.put(511800, "雅安市");
		cityProvince.put(511900, "巴中市");
		cityProvince.put(512000, "资阳市");
		cityProvince.put(513200, "阿坝藏族羌族自治州");
		cityProvince.put(513300, "甘孜藏族自治州");
		cityProvince.put(513400, "凉山彝族自治州");
		cityProvince.put(510100, "成都市");
		cityProvince.put(510300, "自贡市");
		cityProvince.put(510400, "攀枝花市");
		cityProvince.put(510500, "泸州市");
		cityProvince.put(510600, "德阳市");
		cityProvince.put(510700, "绵阳市");
		cityProvince.put(510800, "广元市");
		cityProvince.put(510900, "遂宁市");
		cityProvince.put(511000, "内江市");
		cityProvince.put(511100, "乐山市");
		cityProvince.put(520100, "贵阳市");
		cityProvince.put(520200, "六盘水市");
		cityProvince.put(520300, "遵义市");
		cityProvince.put(520400, "安顺市");
		cityProvince.put(520500, "毕节市");
		cityProvince.put(520600, "铜仁市");
		cityProvince.put(522300, "黔西南布依族苗族自治州");
		cityProvince.put(522600, "黔东南苗族侗族自治州");
		cityProvince.put(522700, "黔南布依族苗族自治州");
		// Yunnan's codes follow the same mixed order as its list above; lookups are unaffected.
		cityProvince.put(532600, "文山壮族苗族自治州");
		cityProvince.put(532800, "西双版纳傣族自治州");
		cityProvince.put(532900, "大理白族自治州");
		cityProvince.put(533100, "德宏傣族景颇族自治州");
		cityProvince.put(533300, "怒江傈僳族自治州");
		cityProvince.put(533400, "迪庆藏族自治州");
		cityProvince.put(530100, "昆明市");
		cityProvince.put(530300, "曲靖市");
		cityProvince.put(530400, "玉溪市");
		cityProvince.put(530500, "保山市");
		cityProvince.put(530600, "昭通市");
		cityProvince.put(530700, "丽江市");
		cityProvince.put(530800, "普洱市");
		cityProvince.put(530900, "临沧市");
		cityProvince.put(532300, "楚雄彝族自治州");
		cityProvince.put(532500, "红河哈尼族彝族自治州");
		cityProvince.put(540100, "拉萨市");
		cityProvince.put(542100, "昌都地区");
		cityProvince.put(542200, "山南地区");
		cityProvince.put(542300, "日喀则地区");
		cityProvince.put(542400, "那曲地区");
		cityProvince.put(542500, "阿里地区");
		cityProvince.put(542600, "林芝地区");
		cityProvince.put(610300, "宝鸡市");
		cityProvince.put(610400, "咸阳市");
		cityProvince.put(610500, "渭南市");
		cityProvince.put(610600, "延安市");
		cityProvince.put(610700, "汉中市");
		cityProvince.put(610800, "榆林市");
		cityProvince.put(610900, "安康市");
		cityProvince.put(611000, "商洛市");
		cityProvince.put(610100, "西安市");
		cityProvince.put(610200, "铜川市");
		cityProvince.put(620100, "兰州市");
		cityProvince.put(620200, "嘉峪关市");
		cityProvince.put(620300, "金昌市");
		cityProvince.put(620400, "白银市");
		cityProvince.put(620500, "天水市");
		cityProvince.put(620600, "武威市");
		cityProvince.put(620700, "张掖市");
		cityProvince.put(620800, "平凉市");
		cityProvince.put(620900, "酒泉市");
		cityProvince.put(621000, "庆阳市");
		cityProvince.put(621100, "定西市");
		cityProvince.put(621200, "陇南市");
		cityProvince.put(622900, "临夏回族自治州");
		cityProvince.put(623000, "甘南藏族自治州");
		cityProvince.put(630100, "西宁市");
		cityProvince.put(630200, "海东市");
		cityProvince.put(632200, "海北藏族自治州");
		cityProvince.put(632300, "黄南藏族自治州");
		cityProvince.put(632500, "海南藏族自治州");
		cityProvince.put(632600, "果洛藏族自治州");
		cityProvince.put(632700, "玉树藏族自治州");
		cityProvince.put(632800, "海西蒙古族藏族自治州");							
		cityProvince.put(640100, "银川市");
		cityProvince.put(640200, "石嘴山市");
		cityProvince.put(640300, "吴忠市");
		cityProvince.put(640400, "固原市");
		cityProvince.put(640500, "中卫市");	
		cityProvince.put(652800, "巴音郭楞蒙古自治州");
		cityProvince.put(652900, "阿克苏地区");
		cityProvince.put(653000, "克孜勒苏柯尔克孜自治州");
		cityProvince.put(653100, "喀什地区");
		cityProvince.put(653200, "和田地区");
		cityProvince.put(654000, "伊犁哈萨克自治州");
		cityProvince.put(654200, "塔城地区");
		cityProvince.put(654300, "阿勒泰地区");
		// 659000 maps to its group label without a province prefix.
		cityProvince.put(659000, "自治区直辖县级行政区划");
		cityProvince.put(650100, "乌鲁木齐市");
		cityProvince.put(650200, "克拉玛依市");
		cityProvince.put(652100, "吐鲁番地区");
		cityProvince.put(652200, "哈密地区");
		cityProvince.put(652300, "昌吉回族自治州");
		// Last entry. The three blocks are written out separately, so adding or removing a city
		// means editing both its list above and this map. A new province also needs its own
		// provinceList entry and its own cityMap put.
		cityProvince.put(652700, "博尔塔拉蒙古自治州");			
		
	}
}
