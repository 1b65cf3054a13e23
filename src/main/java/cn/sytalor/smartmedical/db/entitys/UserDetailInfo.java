package cn.sytalor.smartmedical.db.entitys;

import org.database.orm.DbManager;

/**
 * Every field is a public String, including the date and phone fields, so no format is enforced
 * here.
 */
public class UserDetailInfo extends DbManager {

    public String xm;//姓名 
    public String xx;//血型
    public String rhxx;//rh血型
    public String whcd;//文化程度
    public String jkdajgmc;//健康档案机构名称
    public String dabh;//档案编号
    public String dazt;//档案状态
    public String rqJdrq;//建档日期
    public String ysJdys;//医生建档医生
    public String ysZrys;//医生转入医生
    public String jhr;//监护人
    public String jhrdh;//监护人电话
    public String xxdzCjl;//详细地址村街路
    public String xxdzXzj;//详细地址乡镇街
    public String xxdzZrc;//详细地址自然村
    public String xxhzdz;//详细地址现住址
    public String csrq;//出生日期
    public String hjlb;//户籍类别
    public String phone;//本人电话
    public String gzdw;//工作单位
    public String zy;//职业
    public String xb;//性别
    public String sfzh;//身份证号
    public String ylzh;//医疗证号

}
