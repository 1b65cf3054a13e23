-- Builds src/main/assets/provinces.db, the region table RegionSelectActivity reads through
-- DatabaseUtils (table `city`, bean City; "0086" is the root). A few real regions only:
--   sqlite3 src/main/assets/provinces.db < stubs/provinces.sql
CREATE TABLE city (id INTEGER PRIMARY KEY, code TEXT, name TEXT, parentId TEXT);
INSERT INTO city (code, name, parentId) VALUES
 ('11', '北京市', '0086'), ('31', '上海市', '0086'), ('44', '广东省', '0086'),
 ('1101', '市辖区', '11'), ('3101', '市辖区', '31'), ('4401', '广州市', '44'),
 ('110101', '东城区', '1101'), ('110102', '西城区', '1101'),
 ('310101', '黄浦区', '3101'), ('440103', '荔湾区', '4401'),
 ('110101001', '东华门街道', '110101'), ('110101002', '景山街道', '110101'),
 ('110102001', '西长安街街道', '110102'), ('310101002', '南京东路街道', '310101'),
 ('440103001', '沙面街道', '440103');
