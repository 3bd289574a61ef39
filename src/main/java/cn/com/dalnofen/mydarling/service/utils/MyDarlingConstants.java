/*
 * Shared string constants for the service layer: collection names, config and grant scopes,
 * genders, locales, principal and relation types, statuses and one JSON file name. Every value
 * except the collection names and the file name starts with an underscore, and no two constants
 * share a value, so a stored string maps back to exactly one constant. Each is a static final
 * String set from a literal, so Java inlines it into calling classes at compile time. Changing a
 * value therefore means recompiling every class that uses it.
 */
package cn.com.dalnofen.mydarling.service.utils;

/**
 * 服务层常用常量定义
 */
public class MyDarlingConstants {
    /**
     * 数据源集合名称
     */
    public static final String COLLECTION_ACCOUNTS = "principals.accounts";
    public static final String COLLECTION_ACTIONS = "principals.actions";
    public static final String COLLECTION_CONFIG = "principals.configurations";
    public static final String COLLECTION_GRANT = "principals.grant";
    public static final String COLLECTION_LOCALIZATION = "tags.localization";
    /**
     * Collection names hang off two roots, principals and tags, and child collections are written
     * as the root, a dot, then the child name.
     */
    public static final String COLLECTION_PRINCIPALS = "principals";
    public static final String COLLECTION_PROFILES = "principals.profiles";
    public static final String COLLECTION_RELATIONSHIPS = "principals.relationships";
    public static final String COLLECTION_TAGS = "tags";

    /**
     * 配置的选择范围
     */
    public static final String CONFIG_SCOPE_ENTRY = "_entry";
    /**
     * Scope values mark which kind of record a configuration attaches to: an entry, a principal, a
     * profile or a relationship.
     */
    public static final String CONFIG_SCOPE_PRINCIPAL = "_principal";
    public static final String CONFIG_SCOPE_PROFILE = "_profile";
    public static final String CONFIG_SCOPE_RELATIONSHIP = "_relationship";

    /**
     * 性别：男（male）、女（female）、无效（not_valid）、未知（unknown）
     */
    public static final String GENDER_FEMALE = "_female";
    public static final String GENDER_MALE = "_male";
    public static final String GENDER_NOT_VALID = "_not_valid";
    public static final String GENDER_UNKNOWN = "_unknown";

    /**
     * 帐号授权范围
     */
    public static final String GRANT_SCOPE_CREATE = "_create";
    public static final String GRANT_SCOPE_DELETE = "_delete";
    public static final String GRANT_SCOPE_READ = "_read";
    public static final String GRANT_SCOPE_UPDATE = "_update";

    /**
     * 语言类型：中文（_zh）、英文（_en）、默认（_default）
     */
    public static final String LOCALE_CHINESE = "_zh";
    public static final String LOCALE_DEFAULT = "_default";
    public static final String LOCALE_ENGLISH = "_en";

    /** Principal（主体）上下文类型定义 */
    public static final String PRINCIPAL_TYPE_COMMUNITY = "_community";// 小区
    public static final String PRINCIPAL_TYPE_COMPANY = "_company";// 公司
    public static final String PRINCIPAL_TYPE_CONTACT = "_contact";// 联系人
    public static final String PRINCIPAL_TYPE_DEVICE = "_device";// 设备
    public static final String PRINCIPAL_TYPE_GROUP = "_group";// 组
    public static final String PRINCIPAL_TYPE_ORGANIZATION = "_organization";// 组织
    public static final String PRINCIPAL_TYPE_PERSON = "_person";// 个人
    public static final String PRINCIPAL_TYPE_ROOT = "_root";// 根
    public static final String PRINCIPAL_TYPE_TEAM = "_team";// 组合

    /**
     * Profile（档案）上下文类型定义：管理员（_admin）、成员（_members）、关注者（_followers）、关注（_following）、参加（_joined）、访问者（_visitors）、到访（_visited）
     */
    public static final String RELATION_ADMINISTRATORS = "_admin";
    /**
     * The administrators constant's value is _admin, not a form of its own name, so code should
     * compare against the constant instead of a spelled-out string.
     */
    public static final String RELATION_FOLLOWERS = "_followers";
    public static final String RELATION_FOLLOWING = "_following";
    public static final String RELATION_JOINED = "_joined";
    public static final String RELATION_MEMBERS = "_members";
    public static final String RELATION_VISITED = "_visited";
    public static final String RELATION_VISITORS = "_visitors";

    /**
     * Names a JSON file rather than a stored key, which is why it has no leading underscore and no
     * group comment.
     */
    public static final String SELECT_PORT_WEATHER_DETAIL = "select_port_weather_detail.json";

    /**
     * 状态：生效（_active）、非生效（_inactive）、正常（_normal）、申请中（_applying）、废弃（_disabled）、删除（_deleted）、取消（_canceled）
     */
    public static final String STATUS_ACTIVE = "_active";
    /**
     * Status values are plain strings, so comparisons must use equals against these constants
     * rather than ==, unless both sides are known to be these same interned literals.
     */
    public static final String STATUS_APPLYING = "_applying";
    public static final String STATUS_CANCELED = "_canceled";
    public static final String STATUS_DELETED = "_deleted";
    public static final String STATUS_DISABLED = "_disabled";
    public static final String STATUS_INACTIVE = "_inactive";
    public static final String STATUS_NORMAL = "_normal";

}
