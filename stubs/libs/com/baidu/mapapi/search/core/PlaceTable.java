/*
 * Stand-in for the Baidu Map SDK search module (com.baidu.mapapi.search), which no registry
 * serves here: this class has no counterpart in the SDK; it is the small place table the
 * stand-in's suggestion search and geocoder answer from, in place of Baidu's servers.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PlaceTable {

    /** One place: name, city, district and its coordinates. */
    public static final class Place {
        public final String name;
        public final String city;
        public final String district;
        public final LatLng location;

        Place(String name, String city, String district, double latitude, double longitude) {
            this.name = name;
            this.city = city;
            this.district = district;
            this.location = new LatLng(latitude, longitude);
        }
    }

    /** City centres, used when an address names no known place. */
    private static final Place[] CITIES = {
            new Place("北京市", "北京市", "东城区", 39.915119, 116.403963),
            new Place("上海市", "上海市", "黄浦区", 31.230416, 121.473701),
            new Place("广州市", "广州市", "越秀区", 23.129110, 113.264385),
            new Place("深圳市", "深圳市", "福田区", 22.543099, 114.057868),
            new Place("杭州市", "杭州市", "上城区", 30.274084, 120.155070),
            new Place("宁波市", "宁波市", "海曙区", 29.868336, 121.543990),
            new Place("南京市", "南京市", "玄武区", 32.060255, 118.796877),
            new Place("苏州市", "苏州市", "姑苏区", 31.299379, 120.619585),
    };

    private static final Place[] PLACES = {
            new Place("天安门广场", "北京市", "东城区", 39.908722, 116.397499),
            new Place("北京西站", "北京市", "丰台区", 39.894914, 116.322062),
            new Place("北京南站", "北京市", "丰台区", 39.865195, 116.378596),
            new Place("中关村", "北京市", "海淀区", 39.983424, 116.316000),
            new Place("三里屯太古里", "北京市", "朝阳区", 39.933500, 116.454900),
            new Place("外滩", "上海市", "黄浦区", 31.240018, 121.490290),
            new Place("人民广场", "上海市", "黄浦区", 31.231706, 121.475164),
            new Place("陆家嘴", "上海市", "浦东新区", 31.239703, 121.499718),
            new Place("上海虹桥站", "上海市", "闵行区", 31.194500, 121.320100),
            new Place("徐家汇", "上海市", "徐汇区", 31.195000, 121.436500),
            new Place("广州塔", "广州市", "海珠区", 23.106414, 113.324553),
            new Place("天河城", "广州市", "天河区", 23.132300, 113.322100),
            new Place("北京路步行街", "广州市", "越秀区", 23.125500, 113.268700),
            new Place("广州南站", "广州市", "番禺区", 22.988600, 113.269400),
            new Place("白云国际机场", "广州市", "白云区", 23.392400, 113.298800),
            new Place("深圳北站", "深圳市", "龙华区", 22.609400, 114.029200),
            new Place("华强北", "深圳市", "福田区", 22.543400, 114.084000),
            new Place("世界之窗", "深圳市", "南山区", 22.536200, 113.973600),
            new Place("东门步行街", "深圳市", "罗湖区", 22.545900, 114.119300),
            new Place("西湖", "杭州市", "西湖区", 30.242900, 120.149900),
            new Place("杭州东站", "杭州市", "上城区", 30.290500, 120.212900),
            new Place("武林广场", "杭州市", "拱墅区", 30.272000, 120.163500),
            new Place("天一广场", "宁波市", "海曙区", 29.870100, 121.553200),
            new Place("宁波站", "宁波市", "海曙区", 29.863600, 121.535000),
            new Place("玄武湖", "南京市", "玄武区", 32.074500, 118.797100),
            new Place("南京站", "南京市", "玄武区", 32.087900, 118.797400),
            new Place("拙政园", "苏州市", "姑苏区", 31.324600, 120.628500),
            new Place("苏州站", "苏州市", "姑苏区", 31.330800, 120.610600),
    };

    private PlaceTable() {
    }

    /** Places whose name contains the keyword, only in the given city when one is given. */
    public static List<Place> search(String keyword, String city) {
        List<Place> found = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return found;
        }
        for (Place place : PLACES) {
            if (place.name.contains(keyword.trim()) && (isEmpty(city) || sameCity(place.city, city))) {
                found.add(place);
            }
        }
        return found;
    }

    /**
     * The place whose name the address contains (in the given city when one is given), else the
     * centre of the given city, else null.
     */
    public static Place locate(String city, String address) {
        if (!isEmpty(address)) {
            for (Place place : PLACES) {
                if (address.contains(place.name) && (isEmpty(city) || sameCity(place.city, city))) {
                    return place;
                }
            }
        }
        if (!isEmpty(city)) {
            for (Place centre : CITIES) {
                if (sameCity(centre.city, city)) {
                    return centre;
                }
            }
        }
        return null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** "广州" and "广州市" name the same city. */
    private static boolean sameCity(String a, String b) {
        return stripSuffix(a).equals(stripSuffix(b));
    }

    private static String stripSuffix(String city) {
        String s = city.trim();
        return s.endsWith("市") ? s.substring(0, s.length() - 1) : s;
    }
}
