/*
 * Stand-in for the app's own API server, which cannot be had here. It serves every UrlParam endpoint
 * at /api/<constantName> (plus the recommend paths the presenters set with resetSpliceUrl), the H5
 * pages under /h5/ and uploaded files under /files/, on 127.0.0.1 only. Every answer is computed from
 * the request and the small data file stubs/server/data/api-data.json; users and tokens live in
 * memory. Envelope: {code, msg, data} as network/HttpRequestExecutor reads it.
 */
package local.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class ApiServer implements HttpHandler {

    static final String DATA_FILE = "stubs/server/data/api-data.json";
    private static final int TOKEN_EXPIRED = 400003;
    /** Version and package file offered by offerAppVersion: system properties, JVM-wide like LocalServers' flag. */
    private static final String OFFERED_VERSION = "local.server.app_version";
    private static final String OFFERED_PACKAGE = "local.server.app_package";

    private final JSONObject data;
    private final String apiUrl;
    private final String h5Url;
    private final byte[] aesKey;
    private final String signSecret;
    private final SecureRandom random = new SecureRandom();
    /** token → phone, phone → profile: the users signed in through reqCodeToken. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** paper id → times its page was read (readSum). */
    private final Map<String, Integer> reads = new ConcurrentHashMap<>();
    private final List<byte[]> uploads = new CopyOnWriteArrayList<>();

    ApiServer(Properties settings) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8), Feature.OrderedField);
        apiUrl = settings.getProperty("api_url");
        h5Url = settings.getProperty("h5_url");
        aesKey = Base64.getDecoder().decode(settings.getProperty("aes_key"));
        signSecret = settings.getProperty("sign_secret");
    }

    /**
     * For tests: from now on app_version offers this version as an update, with the given log and
     * package (served at files/app/NAME.apk); a null name goes back to the data file's entry. Kept
     * JVM-wide, as the running server may belong to another sandbox's class loader.
     */
    public static void offerAppVersion(String name, String log, byte[] apk) throws IOException {
        if (name == null) {
            System.clearProperty(OFFERED_VERSION);
            return;
        }
        Path file = Files.createTempFile("app-" + name, ".apk");
        file.toFile().deleteOnExit();
        Files.write(file, apk);
        System.setProperty(OFFERED_PACKAGE, file.toString());
        System.setProperty(OFFERED_VERSION, JSON.toJSONString(obj("name", name, "condition", log)));
    }

    /** A failed call: answered as {code, msg} with no data. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            if (path.startsWith("/h5/")) {
                page(ex, path.substring(4), query(ex.getRequestURI().getRawQuery()));
            } else if (path.startsWith("/files/app/")) {
                JSONObject offered = JSON.parseObject(System.getProperty(OFFERED_VERSION, "{}"));
                boolean found = path.equals("/files/app/" + offered.getString("name") + ".apk");
                send(ex, found ? 200 : 404, "application/vnd.android.package-archive",
                        found ? Files.readAllBytes(Paths.get(System.getProperty(OFFERED_PACKAGE))) : new byte[0]);
            } else if (path.startsWith("/files/")) {
                int index = Integer.parseInt(path.split("/")[2]);
                send(ex, 200, "application/octet-stream", index < uploads.size() ? uploads.get(index) : new byte[0]);
            } else {
                JSONObject envelope = new JSONObject(true);
                try {
                    Map<String, String> params = query(ex.getRequestURI().getRawQuery());
                    byte[] body = ex.getRequestBody().readAllBytes();
                    String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                    Object result;
                    if (type.startsWith("multipart/")) {
                        user(ex.getRequestHeaders().getFirst("token"));
                        result = upload(body, type.substring(type.indexOf("boundary=") + 9));
                    } else {
                        String text = new String(body, StandardCharsets.UTF_8);
                        if (type.contains("json") && !text.isEmpty()) {
                            JSON.parseObject(text).forEach((k, v) -> params.put(k, String.valueOf(v)));
                        } else {
                            params.putAll(query(text));
                        }
                        checkSignature(ex.getRequestHeaders().getFirst("signature"), params);
                        result = call(path, params, ex.getRequestHeaders().getFirst("token"));
                    }
                    envelope.put("code", 0);
                    envelope.put("msg", "ok");
                    envelope.put("data", result);
                } catch (ApiError e) {
                    envelope.put("code", e.code);
                    envelope.put("msg", e.getMessage());
                }
                send(ex, 200, "application/json; charset=utf-8", JSON.toJSONBytes(envelope));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object call(String path, Map<String, String> p, String token) {
        String name = path.replaceFirst("^/(api/)?", "");
        switch (name) {
            case "papers/recommend":
                user(token); // the signed-in path: needs a valid token, then answers as the tmp one
            case "papers/recommend/tmp":
            case "reqPagerRecommend":
                return encrypted(paged(rank(select(array("papers"), p, "subject_id", "grade_id"), p, "school_id"), p, this::paper));
            case "jy/packets/recommend":
                user(token); // as above
            case "jy/packets/recommend/tmp":
            case "reqTestPagerRecommend":
                return encrypted(paged(select(array("packets"), p, "subject_id", "grade_id", "term", "version_id:version"), p, this::packet));
            case "reqPagerList":
                List<JSONObject> papers = select(array("papers"), p, "subject_id", "grade_id", "level_id", "type_id", "province_id", "year");
                if (!s(p, "school_ids").isEmpty()) {
                    List<String> ids = Arrays.asList(s(p, "school_ids").split(","));
                    papers.removeIf(paper -> !ids.contains(s(school(paper.getString("school_id")), "exp_code_id")));
                }
                return encrypted(paged(papers, p, this::paper));
            case "reqGrade":
            case "reqGradeReal":
                JSONArray grades = new JSONArray();
                for (JSONObject g : select(array("grades"), p, "stage_id")) {
                    JSONObject out = (JSONObject) g.clone();
                    out.put("id", g.get("grade_id"));
                    out.put("grade_name", g.get("name"));
                    grades.add(out);
                }
                return grades;
            case "reqPagerType":
                return map(filter(array("paper_types"), t -> inList(t, "stages", s(p, "stage_id"))),
                        t -> obj("id", t.get("id"), "name", t.get("name"), "stage_id", s(p, "stage_id")));
            case "reqHomeGradeSubject":
                return map(subjectsOf(s(p, "grade_id")), sub -> obj("id", sub.get("id"), "name", sub.get("name"), "icon", icon("subject-" + sub.get("id"))));
            case "reqTeachingCateList":
                return teaching(p);
            case "reqSubjectLabel":
                JSONObject root = data.getJSONObject("knowledge").getJSONObject(s(p, "subject_id"));
                return obj("version_sync", data.getJSONObject("chapters").containsKey(s(p, "subject_id")) ? "同步章节" : "",
                        "knowledge_point", root == null ? null : obj("id", root.get("id"), "name", root.get("name")));
            case "reqSubjectCate":
                String[] cate = s(p, "cate_id").split("_"); // version_grade_subject
                String subject = cate[cate.length - 1];
                JSONObject lkc = data.getJSONObject("knowledge").getJSONObject(subject);
                JSONObject versions = data.getJSONObject("chapters").getJSONObject(subject);
                return map(list(versions == null ? null : versions.getJSONArray(cate[0])), c -> chapter(c, lkc == null ? "" : lkc.getString("id")));
            case "reqSubjectKnowledgeList":
                for (Object k : data.getJSONObject("knowledge").values()) {
                    if (s((JSONObject) k, "id").equals(s(p, "lkc_id"))) {
                        return map(list(((JSONObject) k).getJSONArray("children")), n -> knowledge(n, s(p, "lkc_id")));
                    }
                }
                return new JSONArray();
            case "reqArea":
                return map(array("areas"), a -> area(a, "0", "1"));
            case "reqSchools":
                return schools(p);
            case "reqPagerHomeList":
                return map(filter(array("categories"), c -> inList(c, "stages", s(p, "stage_id"))), c -> category(c, p));
            case "reqData":
                return dictionary(s(p, "code_name"));
            case "reqSearch":
                List<JSONObject> found = array("papers");
                found.addAll(array("packets"));
                found.removeIf(item -> !s(item, "title").contains(s(p, "query")));
                return map(rank(found, p, "school_id"), this::searchItem);
            case "reqCodeToken":
                String phone = AccountServer.phoneForCode(s(p, "code"));
                if (phone == null) {
                    throw new ApiError(400001, "登录码无效");
                }
                String newToken = UUID.randomUUID().toString().replace("-", "");
                tokens.put(newToken, phone);
                // ids not set yet are "0", as the app's login reads them
                users.computeIfAbsent(phone, k -> obj("id", String.valueOf(users.size() + 1), "phone", k, "mobile", k,
                        "province_id", "0", "city_id", "0", "grade_id", "0", "created_at", String.valueOf(System.currentTimeMillis() / 1000)));
                return obj("token", newToken);
            case "reqUserInfo":
                return user(token);
            case "reqUpdata":
                return update(user(token), p);
            default:
                throw new ApiError(404, "no such api: " + name);
        }
    }

    // ---------------------------------------------------------------- users

    private JSONObject user(String token) {
        String phone = token == null ? null : tokens.get(token);
        if (phone == null) {
            throw new ApiError(TOKEN_EXPIRED, "token失效，请重新登录");
        }
        return users.get(phone);
    }

    /** reqUpdata: stores the ids sent and the names that go with them. */
    private JSONObject update(JSONObject user, Map<String, String> p) {
        synchronized (user) {
            for (JSONObject area : array("areas")) {
                if (area.getString("code").equals(p.get("province_id"))) {
                    user.put("province_id", area.get("code"));
                    user.put("province_name", area.get("name"));
                    user.put("jy_province_id", area.get("jy_id"));
                    user.put("city_id", "0");
                    user.remove("city_name");
                }
                for (JSONObject city : list(area.getJSONArray("children"))) {
                    if (city.getString("code").equals(p.get("city_id"))) {
                        user.put("city_id", city.get("code"));
                        user.put("city_name", city.get("name"));
                    }
                }
            }
            JSONObject school = school(p.get("school_id"));
            if (school != null) {
                user.put("school_id", school.get("code_id"));
                user.put("xkw_school_id", school.get("code_id"));
                user.put("school_name", school.get("name"));
            }
            JSONObject grade = first(filter(array("grades"), g -> g.getString("grade_id").equals(p.get("grade_id"))));
            if (grade != null) {
                user.put("grade_id", grade.get("grade_id"));
                user.put("grade_name", grade.get("name"));
                user.put("stage_id", grade.get("stage_id"));
                user.put("exp_grade_id", grade.get("exp_grade_id"));
                user.put("term", grade.get("term"));
            }
            if (p.containsKey("term")) {
                user.put("term", p.get("term"));
            }
            user.put("updated_at", String.valueOf(System.currentTimeMillis() / 1000));
            return user;
        }
    }

    // ---------------------------------------------------------------- lists

    private JSONArray teaching(Map<String, String> p) {
        String grade = s(p, "grade_id");
        return map(subjectsOf(grade), sub -> obj("id", sub.get("id"), "name", sub.get("name"), "versions",
                map(filter(array("versions"), v -> inList(v, "subjects", s(sub, "id"))),
                        v -> obj("alias", v.get("alias"), "jy_id", v.get("jy_id"),
                                "jy_grade_version_id", v.get("jy_id") + "_" + grade + "_" + sub.get("id")))));
    }

    private List<JSONObject> subjectsOf(String grade) {
        return filter(array("subjects"), sub -> inList(sub, "grades", grade));
    }

    private JSONObject chapter(JSONObject c, String lkcId) {
        JSONObject out = obj("id", c.get("id"), "name", c.get("name"),
                "knowList", c.containsKey("lk") ? new JSONArray(List.of(obj("lkcId", lkcId, "lkId", c.get("lk")))) : new JSONArray());
        out.put("childList", map(list(c.getJSONArray("children")), child -> chapter(child, lkcId)));
        return out;
    }

    private JSONObject knowledge(JSONObject k, String lkcId) {
        return obj("id", k.get("id"), "name", k.get("name"), "lkcId", lkcId,
                "childList", map(list(k.getJSONArray("children")), child -> knowledge(child, lkcId)));
    }

    private JSONObject area(JSONObject a, String pid, String depth) {
        JSONObject out = obj("id", a.get("id"), "code", a.get("code"), "name", a.get("name"), "pid", pid, "depth", depth, "jy_id", a.get("jy_id"));
        out.put("children", map(list(a.getJSONArray("children")), c -> area(c, s(a, "id"), "2")));
        return out;
    }

    /** reqSchools: the schools of a province/city matching keywords, as a paginator object. */
    private JSONObject schools(Map<String, String> p) {
        List<JSONObject> found = select(array("schools"), p, "province_id", "city_id");
        found.removeIf(sc -> !(s(sc, "name") + s(sc, "alias")).contains(s(p, "keywords")));
        int size = num(p, "page_size", 20);
        int page = num(p, "page", 1);
        int last = Math.max(1, (found.size() + size - 1) / size);
        String url = apiUrl + "api/reqSchools";
        JSONObject out = obj("current_page", page, "per_page", size, "total", found.size(), "last_page", last, "path", url,
                "first_page_url", url + "?page=1", "last_page_url", url + "?page=" + last,
                "next_page_url", page < last ? url + "?page=" + (page + 1) : null, "prev_page_url", page > 1 ? url + "?page=" + (page - 1) : null);
        List<JSONObject> rows = slice(found, page, size);
        out.put("from", rows.isEmpty() ? null : (page - 1) * size + 1);
        out.put("to", rows.isEmpty() ? null : (page - 1) * size + rows.size());
        out.put("data", map(rows, this::schoolRow));
        return out;
    }

    private JSONObject schoolRow(JSONObject sc) {
        JSONObject out = (JSONObject) sc.clone();
        out.put("area_id", sc.get("city_id"));
        out.put("school_name", sc.get("name"));
        out.put("status", 1);
        return out;
    }

    /** reqPagerHomeList: a category; its condition is a JSON string, local ones carry the caller's area and schools. */
    private JSONObject category(JSONObject c, Map<String, String> p) {
        JSONObject condition = (JSONObject) c.getJSONObject("condition").clone();
        condition.put("is_filter", c.get("is_filter"));
        if (c.getBooleanValue("local") && !s(p, "province_id").isEmpty()) {
            condition.put("province_id", p.get("province_id"));
            condition.put("city_id", p.get("city_id"));
            condition.put("schools", map(select(array("schools"), p, "province_id", "city_id"), this::schoolRow));
        }
        return obj("type_id", c.get("type_id"), "name", c.get("name"), "title", c.get("title"), "type", c.get("type"),
                "icon", icon("category-" + c.get("type")), "is_filter", c.get("is_filter"), "stage_id", s(p, "stage_id"),
                "provinceid", s(p, "province_id"), "condition", condition.toJSONString());
    }

    /** reqData: one code name gives its list, several give an object keyed by code name. */
    private Object dictionary(String codeNames) {
        JSONObject out = new JSONObject(true);
        for (String code : codeNames.split(",")) {
            List<JSONObject> entries = new ArrayList<>();
            if (code.equals("province")) {
                array("areas").forEach(a -> entries.add(obj("name", a.get("name"), "value_id", a.get("code"), "exp_value_id", a.get("code"))));
            } else if (code.equals("subject")) {
                array("subjects").forEach(sub -> entries.add(obj("name", sub.get("name"), "value_id", sub.get("id"), "exp_value_id", sub.get("id"))));
            } else if (code.equals("year")) {
                array("papers").stream().map(paper -> paper.getString("year")).distinct().sorted(Comparator.reverseOrder())
                        .forEach(y -> entries.add(obj("name", y, "value_id", y, "exp_value_id", y)));
            } else if (code.equals("app_version")) {
                array(code).forEach(e -> entries.add((JSONObject) e.clone()));
                String offered = System.getProperty(OFFERED_VERSION);
                if (offered != null) {
                    JSONObject entry = entries.get(0);
                    entry.putAll(JSON.parseObject(offered));
                    entry.put("value_id", entry.getIntValue("value_id") + 1);
                    entry.put("update", "Yes");
                    entry.put("icon", apiUrl + "files/app/" + entry.getString("name") + ".apk");
                }
            }
            entries.forEach(e -> e.put("code_name", code));
            out.put(code, new JSONArray(new ArrayList<>(entries)));
        }
        return out.size() == 1 ? out.values().iterator().next() : out;
    }

    // ---------------------------------------------------------------- papers and packets

    private JSONObject paper(JSONObject paper) {
        JSONObject school = school(paper.getString("school_id"));
        JSONObject area = first(filter(array("areas"), a -> s(a, "code").equals(paper.getString("province_id"))));
        JSONObject grade = first(filter(array("grades"), g -> s(g, "grade_id").equals(paper.getString("grade_id"))));
        return obj("id", paper.get("id"), "title", paper.get("title"), "year", paper.get("year"), "time", paper.get("time"),
                "note", paper.get("note"), "quesCount", paper.getJSONArray("questions").size(), "readSum", reads.getOrDefault(paper.getString("id"), 0),
                "area", area == null ? null : obj("id", area.get("code"), "name", area.get("name")),
                "paperType", named("paper_types", paper.getString("type_id")), "paperLevel", named("paper_levels", paper.getString("level_id")),
                "grade", grade == null ? null : obj("id", grade.get("grade_id"), "name", grade.get("name"), "stageId", grade.get("stage_id")),
                "school", school == null ? "" : school.get("name"), "img", icon("subject-" + paper.get("subject_id")),
                "h5_url", h5Url + "paper/" + paper.get("id"));
    }

    private JSONObject packet(JSONObject packet) {
        return obj("id", packet.get("id"), "title", packet.get("title"), "h5_url", h5Url + "packet/" + packet.get("id"));
    }

    private JSONObject searchItem(JSONObject item) {
        boolean paper = item.containsKey("level_id");
        JSONObject grade = first(filter(array("grades"), g -> s(g, "grade_id").equals(item.getString("grade_id"))));
        return obj("id", item.get("id"), "title", item.get("title"), "quest_count", String.valueOf(item.getJSONArray("questions").size()),
                "h5_url", h5Url + (paper ? "paper/" : "packet/") + item.get("id"), "grade", grade == null ? "" : grade.get("name"),
                "subject", named("subjects", item.getString("subject_id")).get("name"), "type", paper ? "TYPE_PAGER" : "1");
    }

    /** Puts the items of the caller's school first, then its city, then its province. */
    private List<JSONObject> rank(List<JSONObject> items, Map<String, String> p, String schoolParam) {
        items.sort(Comparator.comparingInt(item -> (same(item, "school_id", s(p, schoolParam)) ? 0 : 4)
                + (same(item, "city_id", s(p, "city_id")) ? 0 : 2) + (same(item, "province_id", s(p, "province_id")) ? 0 : 1)));
        return items;
    }

    private static boolean same(JSONObject item, String key, String value) {
        return !value.isEmpty() && value.equals(item.getString(key));
    }

    private JSONObject paged(List<JSONObject> items, Map<String, String> p, Function<JSONObject, JSONObject> row) {
        return obj("total", items.size(), "list", map(slice(items, num(p, "page", 1), num(p, "page_size", 10)), row));
    }

    /** data.content as AesUtil reads it: Base64 of {iv, value, mac}, AES/CBC/PKCS7 with the settings key. */
    private JSONObject encrypted(Object plain) {
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
            String ivText = Base64.getEncoder().encodeToString(iv);
            String value = Base64.getEncoder().encodeToString(cipher.doFinal(JSON.toJSONBytes(plain)));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(aesKey, "HmacSHA256"));
            String macText = hex(mac.doFinal((ivText + value).getBytes(StandardCharsets.UTF_8)));
            String envelope = obj("iv", ivText, "value", value, "mac", macText).toJSONString();
            return obj("content", Base64.getEncoder().encodeToString(envelope.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- signature

    /** Where a `signature` header is sent it must be the hash of the URL-encoded query string plus sign_secret. */
    private void checkSignature(String signature, Map<String, String> params) {
        if (signature == null) {
            return;
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            query.append(query.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            String expected = hex(MessageDigest.getInstance("MD5").digest(
                    (URLEncoder.encode(query.toString(), "UTF-8") + signSecret).getBytes(StandardCharsets.UTF_8)));
            if (!expected.equalsIgnoreCase(signature)) {
                throw new ApiError(400002, "签名错误");
            }
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- H5 pages and files

    private void page(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        if (path.startsWith("icon/")) {
            BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
            for (int i = 0; i < 48 * 48; i++) {
                image.setRGB(i % 48, i / 48, rgb);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(ex, 200, "image/png", png.toByteArray());
            return;
        }
        String[] parts = path.split("/");
        JSONObject item = null;
        if (parts.length == 2 && (parts[0].equals("paper") || parts[0].equals("packet"))) {
            item = first(filter(array(parts[0] + "s"), i -> s(i, "id").equals(parts[1])));
            if (item != null && parts[0].equals("paper")) {
                reads.merge(parts[1], 1, Integer::sum);
            }
        }
        List<String> lines = new ArrayList<>();
        String title;
        if (item != null) {
            title = item.getString("title");
            for (Object id : item.getJSONArray("questions")) {
                lines.add(first(filter(array("questions"), q -> s(q, "id").equals(id))).getString("text"));
            }
        } else if (path.equals("questions")) {
            title = "试题列表";
            boolean know = s(p, "label_type").equals("know");
            for (JSONObject q : select(array("questions"), p, "subject_id")) {
                if (know ? q.getString("knowledge").startsWith(s(p, "lk_id")) : q.getJSONArray("chapters").stream().anyMatch(c -> c.toString().startsWith(s(p, "cate_id")))) {
                    lines.add(q.getString("text"));
                }
            }
        } else if (data.getJSONObject("pages").containsKey(path)) {
            JSONArray text = data.getJSONObject("pages").getJSONArray(path);
            title = text.getString(0);
            lines.add(text.getString(1));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title></head><body><h1>").append(escape(title)).append("</h1><ol>");
        lines.forEach(line -> html.append("<li>").append(escape(line)).append("</li>"));
        html.append("</ol></body></html>");
        send(ex, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A multipart upload: keeps the file part and answers where it can be fetched again. */
    private JSONObject upload(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head >= 0 && part.substring(0, head).contains("filename=\"")) {
                String name = part.substring(0, head).replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
                uploads.add(part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                return obj("file_http_path", apiUrl + "files/" + (uploads.size() - 1) + "/" + name);
            }
        }
        throw new ApiError(400, "没有文件");
    }

    // ---------------------------------------------------------------- small helpers

    private List<JSONObject> array(String key) {
        return list(data.getJSONArray(key));
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                out.add(array.getJSONObject(i));
            }
        }
        return out;
    }

    /** Items whose fields equal the params sent; "param:field" where the names differ; an absent param matches all. */
    private static List<JSONObject> select(List<JSONObject> items, Map<String, String> p, String... keys) {
        return filter(items, item -> Arrays.stream(keys).allMatch(key -> {
            String[] names = key.split(":");
            String value = s(p, names[0]);
            return value.isEmpty() || value.equals(item.getString(names[names.length - 1]));
        }));
    }

    private static List<JSONObject> filter(List<JSONObject> items, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>(items);
        out.removeIf(keep.negate());
        return out;
    }

    private static JSONArray map(List<JSONObject> items, Function<JSONObject, JSONObject> row) {
        JSONArray out = new JSONArray();
        items.forEach(item -> out.add(row.apply(item)));
        return out;
    }

    private static JSONObject first(List<JSONObject> items) {
        return items.isEmpty() ? null : items.get(0);
    }

    private static List<JSONObject> slice(List<JSONObject> items, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= items.size() ? new ArrayList<>() : items.subList(from, Math.min(items.size(), from + size));
    }

    private static boolean inList(JSONObject item, String key, String value) {
        return value.isEmpty() || item.getJSONArray(key).contains(value);
    }

    private JSONObject named(String key, String id) {
        JSONObject found = first(filter(array(key), i -> s(i, "id").equals(id)));
        return found == null ? obj("id", id, "name", "") : obj("id", found.get("id"), "name", found.get("name"));
    }

    private JSONObject school(String codeId) {
        return first(filter(array("schools"), sc -> s(sc, "code_id").equals(codeId)));
    }

    private String icon(String name) {
        return h5Url + "icon/" + name + ".png";
    }

    static JSONObject obj(Object... pairs) {
        JSONObject out = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            out.put((String) pairs[i], pairs[i + 1]);
        }
        return out;
    }

    private static String s(Map<String, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null || "null".equals(value) ? "" : value.toString();
    }

    private static int num(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(s(p, key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
