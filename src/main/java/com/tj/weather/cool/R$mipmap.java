/*
 * Maps mipmap resource names to fixed int identifiers that callers pass wherever the platform
 * expects a resource ID. The class holds only public static final int fields with constant
 * initializers, so each one is a compile-time constant that the Java compiler copies into every
 * class that reads it. Nothing here runs at use time, and no instance is needed to read a value.
 * The values form one unbroken ascending run from 2131492864 to 2131493156, which is 293 numbers
 * for 293 fields, so no two names share an identifier. The numbered names follow that order,
 * except that ic_launcher and icon_logo take the two values after mipmapDrawable104.
 */
package com.tj.weather.cool;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but every member is static and is reached through the class name.
 */
public final class R$mipmap {
    /**
     * Base of the run. For names 001 to 104 the value is 2131492864 plus the number minus one, so
     * mipmapDrawable001 is 2131492864 + 0 and mipmapDrawable010 is 2131492864 + 9 = 2131492873.
     */
    public static final int mipmapDrawable001 = 2131492864;

    public static final int mipmapDrawable002 = 2131492865;

    public static final int mipmapDrawable003 = 2131492866;

    public static final int mipmapDrawable004 = 2131492867;

    public static final int mipmapDrawable005 = 2131492868;

    public static final int mipmapDrawable006 = 2131492869;

    public static final int mipmapDrawable007 = 2131492870;

    public static final int mipmapDrawable008 = 2131492871;

    public static final int mipmapDrawable009 = 2131492872;

    public static final int mipmapDrawable010 = 2131492873;

    public static final int mipmapDrawable011 = 2131492874;

    public static final int mipmapDrawable012 = 2131492875;

    public static final int mipmapDrawable013 = 2131492876;

    public static final int mipmapDrawable014 = 2131492877;

    public static final int mipmapDrawable015 = 2131492878;

    public static final int mipmapDrawable016 = 2131492879;

    public static final int mipmapDrawable017 = 2131492880;

    public static final int mipmapDrawable018 = 2131492881;

    public static final int mipmapDrawable019 = 2131492882;

    /**
     * Worked check of the first-run rule: 20 - 1 = 19, and 2131492864 + 19 = 2131492883, which is
     * the value on this line.
     */
    public static final int mipmapDrawable020 = 2131492883;

    public static final int mipmapDrawable021 = 2131492884;

    public static final int mipmapDrawable022 = 2131492885;

    public static final int mipmapDrawable023 = 2131492886;

    public static final int mipmapDrawable024 = 2131492887;

    public static final int mipmapDrawable025 = 2131492888;

    public static final int mipmapDrawable026 = 2131492889;

    public static final int mipmapDrawable027 = 2131492890;

    public static final int mipmapDrawable028 = 2131492891;

    public static final int mipmapDrawable029 = 2131492892;

    public static final int mipmapDrawable030 = 2131492893;

    public static final int mipmapDrawable031 = 2131492894;

    public static final int mipmapDrawable032 = 2131492895;

    public static final int mipmapDrawable033 = 2131492896;

    public static final int mipmapDrawable034 = 2131492897;

    public static final int mipmapDrawable035 = 2131492898;

    public static final int mipmapDrawable036 = 2131492899;

    public static final int mipmapDrawable037 = 2131492900;

    public static final int mipmapDrawable038 = 2131492901;

    public static final int mipmapDrawable039 = 2131492902;

    public static final int mipmapDrawable040 = 2131492903;

    public static final int mipmapDrawable041 = 2131492904;

    public static final int mipmapDrawable042 = 2131492905;

    public static final int mipmapDrawable043 = 2131492906;

    public static final int mipmapDrawable044 = 2131492907;

    public static final int mipmapDrawable045 = 2131492908;

    public static final int mipmapDrawable046 = 2131492909;

    public static final int mipmapDrawable047 = 2131492910;

    public static final int mipmapDrawable048 = 2131492911;

    public static final int mipmapDrawable049 = 2131492912;

    /**
     * Midpoint of the first run: 2131492864 + 49 = 2131492913. Because these fields are constant
     * variables, they can serve as case labels in a switch, and a switch compiles only while its
     * labels are distinct, which holds across this run.
     */
    public static final int mipmapDrawable050 = 2131492913;

    public static final int mipmapDrawable051 = 2131492914;

    public static final int mipmapDrawable052 = 2131492915;

    public static final int mipmapDrawable053 = 2131492916;

    public static final int mipmapDrawable054 = 2131492917;

    public static final int mipmapDrawable055 = 2131492918;

    public static final int mipmapDrawable056 = 2131492919;

    public static final int mipmapDrawable057 = 2131492920;

    public static final int mipmapDrawable058 = 2131492921;

    public static final int mipmapDrawable059 = 2131492922;

    public static final int mipmapDrawable060 = 2131492923;

    public static final int mipmapDrawable061 = 2131492924;

    public static final int mipmapDrawable062 = 2131492925;

    public static final int mipmapDrawable063 = 2131492926;

    /**
     * 2131492864 + 63 = 2131492927. Changing a value here does not change classes already compiled
     * against the old number, because the constant was copied into them, so they must be
     * recompiled to see the new value.
     */
    public static final int mipmapDrawable064 = 2131492927;

    public static final int mipmapDrawable065 = 2131492928;

    public static final int mipmapDrawable066 = 2131492929;

    public static final int mipmapDrawable067 = 2131492930;

    public static final int mipmapDrawable068 = 2131492931;

    public static final int mipmapDrawable069 = 2131492932;

    public static final int mipmapDrawable070 = 2131492933;

    public static final int mipmapDrawable071 = 2131492934;

    public static final int mipmapDrawable072 = 2131492935;

    public static final int mipmapDrawable073 = 2131492936;

    public static final int mipmapDrawable074 = 2131492937;

    public static final int mipmapDrawable075 = 2131492938;

    public static final int mipmapDrawable076 = 2131492939;

    public static final int mipmapDrawable077 = 2131492940;

    public static final int mipmapDrawable078 = 2131492941;

    public static final int mipmapDrawable079 = 2131492942;

    public static final int mipmapDrawable080 = 2131492943;

    public static final int mipmapDrawable081 = 2131492944;

    public static final int mipmapDrawable082 = 2131492945;

    public static final int mipmapDrawable083 = 2131492946;

    public static final int mipmapDrawable084 = 2131492947;

    public static final int mipmapDrawable085 = 2131492948;

    public static final int mipmapDrawable086 = 2131492949;

    public static final int mipmapDrawable087 = 2131492950;

    public static final int mipmapDrawable088 = 2131492951;

    public static final int mipmapDrawable089 = 2131492952;

    public static final int mipmapDrawable090 = 2131492953;

    public static final int mipmapDrawable091 = 2131492954;

    public static final int mipmapDrawable092 = 2131492955;

    public static final int mipmapDrawable093 = 2131492956;

    public static final int mipmapDrawable094 = 2131492957;

    public static final int mipmapDrawable095 = 2131492958;

    public static final int mipmapDrawable096 = 2131492959;

    public static final int mipmapDrawable097 = 2131492960;

    public static final int mipmapDrawable098 = 2131492961;

    public static final int mipmapDrawable099 = 2131492962;

    public static final int mipmapDrawable100 = 2131492963;

    public static final int mipmapDrawable101 = 2131492964;

    public static final int mipmapDrawable102 = 2131492965;

    public static final int mipmapDrawable103 = 2131492966;

    /**
     * Last field of the first run, at offset 103 (2131492864 + 103 = 2131492967). Offsets 104 and
     * 105 belong to ic_launcher and icon_logo, which is why the numbered sequence jumps by three
     * at mipmapDrawable105.
     */
    public static final int mipmapDrawable104 = 2131492967;

    /**
     * 启动器图标
     */
    public static final int ic_launcher = 2131492968;

    /**
     * logo
     */
    public static final int icon_logo = 2131492969;

    /**
     * From here on the rule shifts by the two named entries, so the value is 2131492864 + number +
     * 1. For example, 105 gives 2131492864 + 106 = 2131492970.
     */
    public static final int mipmapDrawable105 = 2131492970;

    public static final int mipmapDrawable106 = 2131492971;

    public static final int mipmapDrawable107 = 2131492972;

    public static final int mipmapDrawable108 = 2131492973;

    public static final int mipmapDrawable109 = 2131492974;

    public static final int mipmapDrawable110 = 2131492975;

    public static final int mipmapDrawable111 = 2131492976;

    public static final int mipmapDrawable112 = 2131492977;

    public static final int mipmapDrawable113 = 2131492978;

    public static final int mipmapDrawable114 = 2131492979;

    public static final int mipmapDrawable115 = 2131492980;

    public static final int mipmapDrawable116 = 2131492981;

    public static final int mipmapDrawable117 = 2131492982;

    public static final int mipmapDrawable118 = 2131492983;

    public static final int mipmapDrawable119 = 2131492984;

    public static final int mipmapDrawable120 = 2131492985;

    public static final int mipmapDrawable121 = 2131492986;

    public static final int mipmapDrawable122 = 2131492987;

    public static final int mipmapDrawable123 = 2131492988;

    public static final int mipmapDrawable124 = 2131492989;

    public static final int mipmapDrawable125 = 2131492990;

    public static final int mipmapDrawable126 = 2131492991;

    public static final int mipmapDrawable127 = 2131492992;

    public static final int mipmapDrawable128 = 2131492993;

    public static final int mipmapDrawable129 = 2131492994;

    public static final int mipmapDrawable130 = 2131492995;

    public static final int mipmapDrawable131 = 2131492996;

    public static final int mipmapDrawable132 = 2131492997;

    public static final int mipmapDrawable133 = 2131492998;

    public static final int mipmapDrawable134 = 2131492999;

    public static final int mipmapDrawable135 = 2131493000;

    public static final int mipmapDrawable136 = 2131493001;

    public static final int mipmapDrawable137 = 2131493002;

    public static final int mipmapDrawable138 = 2131493003;

    public static final int mipmapDrawable139 = 2131493004;

    public static final int mipmapDrawable140 = 2131493005;

    public static final int mipmapDrawable141 = 2131493006;

    public static final int mipmapDrawable142 = 2131493007;

    public static final int mipmapDrawable143 = 2131493008;

    public static final int mipmapDrawable144 = 2131493009;

    public static final int mipmapDrawable145 = 2131493010;

    public static final int mipmapDrawable146 = 2131493011;

    public static final int mipmapDrawable147 = 2131493012;

    public static final int mipmapDrawable148 = 2131493013;

    public static final int mipmapDrawable149 = 2131493014;

    /**
     * Worked value: 2131492864 + 151 = 2131493015. Applying the first-run rule here would give
     * 2131493013, which belongs to mipmapDrawable148, so the +1 shift matters for every name from
     * 105 onward.
     */
    public static final int mipmapDrawable150 = 2131493015;

    public static final int mipmapDrawable151 = 2131493016;

    public static final int mipmapDrawable152 = 2131493017;

    public static final int mipmapDrawable153 = 2131493018;

    public static final int mipmapDrawable154 = 2131493019;

    public static final int mipmapDrawable155 = 2131493020;

    public static final int mipmapDrawable156 = 2131493021;

    public static final int mipmapDrawable157 = 2131493022;

    public static final int mipmapDrawable158 = 2131493023;

    public static final int mipmapDrawable159 = 2131493024;

    public static final int mipmapDrawable160 = 2131493025;

    public static final int mipmapDrawable161 = 2131493026;

    public static final int mipmapDrawable162 = 2131493027;

    public static final int mipmapDrawable163 = 2131493028;

    public static final int mipmapDrawable164 = 2131493029;

    public static final int mipmapDrawable165 = 2131493030;

    public static final int mipmapDrawable166 = 2131493031;

    public static final int mipmapDrawable167 = 2131493032;

    public static final int mipmapDrawable168 = 2131493033;

    public static final int mipmapDrawable169 = 2131493034;

    public static final int mipmapDrawable170 = 2131493035;

    public static final int mipmapDrawable171 = 2131493036;

    public static final int mipmapDrawable172 = 2131493037;

    public static final int mipmapDrawable173 = 2131493038;

    public static final int mipmapDrawable174 = 2131493039;

    /**
     * 2131492864 + 176 = 2131493040. Because no two fields share a value, these IDs can be used as
     * keys in a map or set built from this class without different names colliding.
     */
    public static final int mipmapDrawable175 = 2131493040;

    public static final int mipmapDrawable176 = 2131493041;

    public static final int mipmapDrawable177 = 2131493042;

    public static final int mipmapDrawable178 = 2131493043;

    public static final int mipmapDrawable179 = 2131493044;

    public static final int mipmapDrawable180 = 2131493045;

    public static final int mipmapDrawable181 = 2131493046;

    public static final int mipmapDrawable182 = 2131493047;

    public static final int mipmapDrawable183 = 2131493048;

    public static final int mipmapDrawable184 = 2131493049;

    public static final int mipmapDrawable185 = 2131493050;

    public static final int mipmapDrawable186 = 2131493051;

    public static final int mipmapDrawable187 = 2131493052;

    public static final int mipmapDrawable188 = 2131493053;

    public static final int mipmapDrawable189 = 2131493054;

    public static final int mipmapDrawable190 = 2131493055;

    public static final int mipmapDrawable191 = 2131493056;

    public static final int mipmapDrawable192 = 2131493057;

    public static final int mipmapDrawable193 = 2131493058;

    public static final int mipmapDrawable194 = 2131493059;

    public static final int mipmapDrawable195 = 2131493060;

    public static final int mipmapDrawable196 = 2131493061;

    public static final int mipmapDrawable197 = 2131493062;

    public static final int mipmapDrawable198 = 2131493063;

    public static final int mipmapDrawable199 = 2131493064;

    /**
     * 2131492864 + 201 = 2131493065. If a new name were inserted between existing ones while
     * keeping the run unbroken, every later value would move up by one, and callers compiled
     * against the old numbers would then point at a different entry.
     */
    public static final int mipmapDrawable200 = 2131493065;

    public static final int mipmapDrawable201 = 2131493066;

    public static final int mipmapDrawable202 = 2131493067;

    public static final int mipmapDrawable203 = 2131493068;

    public static final int mipmapDrawable204 = 2131493069;

    public static final int mipmapDrawable205 = 2131493070;

    public static final int mipmapDrawable206 = 2131493071;

    public static final int mipmapDrawable207 = 2131493072;

    public static final int mipmapDrawable208 = 2131493073;

    public static final int mipmapDrawable209 = 2131493074;

    public static final int mipmapDrawable210 = 2131493075;

    public static final int mipmapDrawable211 = 2131493076;

    public static final int mipmapDrawable212 = 2131493077;

    public static final int mipmapDrawable213 = 2131493078;

    public static final int mipmapDrawable214 = 2131493079;

    public static final int mipmapDrawable215 = 2131493080;

    public static final int mipmapDrawable216 = 2131493081;

    public static final int mipmapDrawable217 = 2131493082;

    public static final int mipmapDrawable218 = 2131493083;

    public static final int mipmapDrawable219 = 2131493084;

    public static final int mipmapDrawable220 = 2131493085;

    public static final int mipmapDrawable221 = 2131493086;

    public static final int mipmapDrawable222 = 2131493087;

    public static final int mipmapDrawable223 = 2131493088;

    public static final int mipmapDrawable224 = 2131493089;

    /**
     * 2131492864 + 226 = 2131493090. Every value is positive, and the largest, 2131493156, is
     * 15990491 below Integer.MAX_VALUE (2147483647). Any two values differ by at most 292, so
     * subtracting one from another as an int cannot overflow.
     */
    public static final int mipmapDrawable225 = 2131493090;

    public static final int mipmapDrawable226 = 2131493091;

    public static final int mipmapDrawable227 = 2131493092;

    public static final int mipmapDrawable228 = 2131493093;

    public static final int mipmapDrawable229 = 2131493094;

    public static final int mipmapDrawable230 = 2131493095;

    public static final int mipmapDrawable231 = 2131493096;

    public static final int mipmapDrawable232 = 2131493097;

    public static final int mipmapDrawable233 = 2131493098;

    public static final int mipmapDrawable234 = 2131493099;

    public static final int mipmapDrawable235 = 2131493100;

    public static final int mipmapDrawable236 = 2131493101;

    public static final int mipmapDrawable237 = 2131493102;

    public static final int mipmapDrawable238 = 2131493103;

    public static final int mipmapDrawable239 = 2131493104;

    public static final int mipmapDrawable240 = 2131493105;

    public static final int mipmapDrawable241 = 2131493106;

    public static final int mipmapDrawable242 = 2131493107;

    public static final int mipmapDrawable243 = 2131493108;

    public static final int mipmapDrawable244 = 2131493109;

    public static final int mipmapDrawable245 = 2131493110;

    public static final int mipmapDrawable246 = 2131493111;

    public static final int mipmapDrawable247 = 2131493112;

    public static final int mipmapDrawable248 = 2131493113;

    public static final int mipmapDrawable249 = 2131493114;

    /**
     * 2131492864 + 251 = 2131493115. Past 104, the difference between two numbered fields equals
     * the difference of their numbers: 250 - 200 = 50, and 2131493115 - 2131493065 = 50.
     */
    public static final int mipmapDrawable250 = 2131493115;

    public static final int mipmapDrawable251 = 2131493116;

    public static final int mipmapDrawable252 = 2131493117;

    public static final int mipmapDrawable253 = 2131493118;

    public static final int mipmapDrawable254 = 2131493119;

    public static final int mipmapDrawable255 = 2131493120;

    public static final int mipmapDrawable256 = 2131493121;

    public static final int mipmapDrawable257 = 2131493122;

    public static final int mipmapDrawable258 = 2131493123;

    public static final int mipmapDrawable259 = 2131493124;

    public static final int mipmapDrawable260 = 2131493125;

    public static final int mipmapDrawable261 = 2131493126;

    public static final int mipmapDrawable262 = 2131493127;

    public static final int mipmapDrawable263 = 2131493128;

    public static final int mipmapDrawable264 = 2131493129;

    public static final int mipmapDrawable265 = 2131493130;

    public static final int mipmapDrawable266 = 2131493131;

    public static final int mipmapDrawable267 = 2131493132;

    public static final int mipmapDrawable268 = 2131493133;

    public static final int mipmapDrawable269 = 2131493134;

    public static final int mipmapDrawable270 = 2131493135;

    public static final int mipmapDrawable271 = 2131493136;

    public static final int mipmapDrawable272 = 2131493137;

    public static final int mipmapDrawable273 = 2131493138;

    public static final int mipmapDrawable274 = 2131493139;

    public static final int mipmapDrawable275 = 2131493140;

    public static final int mipmapDrawable276 = 2131493141;

    public static final int mipmapDrawable277 = 2131493142;

    public static final int mipmapDrawable278 = 2131493143;

    public static final int mipmapDrawable279 = 2131493144;

    public static final int mipmapDrawable280 = 2131493145;

    public static final int mipmapDrawable281 = 2131493146;

    public static final int mipmapDrawable282 = 2131493147;

    public static final int mipmapDrawable283 = 2131493148;

    public static final int mipmapDrawable284 = 2131493149;

    public static final int mipmapDrawable285 = 2131493150;

    public static final int mipmapDrawable286 = 2131493151;

    public static final int mipmapDrawable287 = 2131493152;

    public static final int mipmapDrawable288 = 2131493153;

    public static final int mipmapDrawable289 = 2131493154;

    public static final int mipmapDrawable290 = 2131493155;

    /**
     * End of the run: 2131492864 + 291 + 1 = 2131493156. Because the values only ascend, a range
     * test between mipmapDrawable001 and this value admits every field in the class, including
     * ic_launcher and icon_logo, whose values sit inside the range.
     */
    public static final int mipmapDrawable291 = 2131493156;
}
