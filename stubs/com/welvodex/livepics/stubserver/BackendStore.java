/*
 * Imitates the app's backend in memory, answering each call from the seeded data.json and from
 * per-account state. Login, register and a Facebook check for an already linked account all end in
 * session(). session() drops expired sessions and issues a new authentication token; it keeps the
 * account's re-authentication token until that expires, but extends its expiry each time. auth()
 * maps the authentication token back to an Account for the other calls. Settings changes set the
 * account's settingsVersion from the shared lastVersion counter, and getConsumerSettings sends the
 * settings only when the app's version differs. The entry points that read or change this shared
 * state are synchronized on the store.
 */
package com.welvodex.livepics.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * State and catalogue of {@link BackendServer}, all in memory: accounts, sessions, social links,
 * each account's partner settings, and the channels, photos, ads and tags read from data.json.
 * Every operation takes the request as a JSON object (body keys, or query parameters as strings)
 * and returns the reply object. Image paths are stored relative ("/img/...") and made absolute
 * with the base URL of the request when a reply is built.
 */
final class BackendStore {
    static final String OK = "Success";
    static final String BAD_TOKEN = "InvalidAuthenticationToken";
    static final String VALIDATION = "ValidationError";
    private static final String BAD_CREDENTIALS = "InvalidCredentials";
    private static final String EMAIL_EXISTS = "EmailAlreadyExists";
    private static final String BAD_EMAIL = "is not a valid email address";
    private static final String PASSWORD_EMPTY = "password is empty";
    private static final String PASSWORD_WEAK = "password not strong enough";
    private static final String ALREADY_ASSIGNED = "OAuthProviderAlreadyAssigned";
    private static final String INVALID_USER = "InvalidUserId";
    private static final String INVALID_OAUTH = "InvalidOAuthTicket";
    private static final String INVALID_CODE = "InvalidCode";
    private static final String MISSING_ACCOUNTS = "PartnerMissingAccounts";
    private static final String ALREADY_ADDED = "PartnerAlreadyAdded";

    private static final String FB = "Facebook", IG = "Instagram";
    private static final String MY_STREAM = "instagram_my_stream", TAGS_ITEM = "instagram-tags";
    private static final long HOUR = 3600000L, TOKEN_LIFE = 24 * HOUR, REAUTH_LIFE = 30 * 24 * HOUR;
    private static final int MIN_PASSWORD = 6, MAX_PHOTOS = 60;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private static final class Account {
        String id, email, password, language, country, androidId, imei, userSettingsJson;
        boolean emailVerified, newsletter, terms;
        String reauthToken;
        long reauthExpires;
        int passwordResets;
        int settingsVersion = 1;
        final JsonObject settings = object("active", new JsonPrimitive(true), "provider", new JsonArray());
        final Map<String, String> links = new HashMap<String, String>();        // provider -> social user id
        final Map<Integer, JsonObject> activities = new TreeMap<Integer, JsonObject>(); // Sequence -> item
    }

    private static final class Session {
        final Account account;
        final long expires;
        Session(Account account, long expires) { this.account = account; this.expires = expires; }
    }

    private final long started = System.currentTimeMillis();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final Map<String, JsonObject> channels = new LinkedHashMap<String, JsonObject>();
    private final Map<String, JsonObject> tags = new LinkedHashMap<String, JsonObject>();
    private final List<Account> accounts = new ArrayList<Account>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    /** "provider|token" -> {social user id, email or username, name}: seeded and learned identities. */
    private final Map<String, String[]> identities = new HashMap<String, String[]>();
    private final Set<String> instagramTokens = new HashSet<String>();
    private int nextConsumerId = 1001;
    /** Settings versions are unique across accounts, so a version kept from another account never matches. */
    private int lastVersion;

    BackendStore() {
        InputStream in = BackendStore.class.getResourceAsStream("data.json");
        if (in == null) throw new IllegalStateException("data.json is missing from the class path");
        try {
            data = new JsonParser().parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
            in.close();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read data.json", e);
        }
        for (JsonElement c : arr(data, "channels")) channels.put(str(c, "code").toUpperCase(Locale.ENGLISH), c.getAsJsonObject());
        for (JsonElement t : arr(data, "instagramTags")) tags.put(str(t, "name").toLowerCase(Locale.ENGLISH), t.getAsJsonObject());
        for (JsonElement u : arr(data, "socialUsers")) {
            identities.put(str(u, "provider") + "|" + str(u, "token"), new String[]{str(u, "userId"), str(u, "email"), str(u, "name")});
        }
        for (JsonElement t : arr(data, "instagramAccessTokens")) instagramTokens.add(t.getAsString());
        for (JsonElement s : arr(data, "accounts")) {
            Account a = newAccount(str(s, "email"), str(s, "password"));
            a.emailVerified = a.terms = true;
            for (JsonElement code : arr(s, "channels")) providers(a).add(channelProvider(channels.get(code.getAsString())));
        }
    }

    // ---------------------------------------------------------------- accounts and sessions

    synchronized JsonObject login(JsonObject q) {
        Account a;
        String user = str(q, "UserName");
        if (user != null) {
            a = byEmail(user);
            String password = str(q, "Password");
            if (a == null || a.password == null || !a.password.equals(password)) return reply(BAD_CREDENTIALS);
        } else {
            a = null;
            String re = str(q, "ReAuthenticationToken");
            for (Account x : accounts) if (re != null && re.equals(x.reauthToken) && x.reauthExpires > now()) a = x;
            if (a == null) return reply(BAD_CREDENTIALS);
        }
        return session(a);
    }

    synchronized JsonObject register(JsonObject q) {
        String email = trim(str(q, "UserName")), password = str(q, "Password"), token = str(q, "AccessToken");
        boolean facebook = FB.equals(str(q, "SocialProvider"));
        if (email == null || !EMAIL.matcher(email).matches()) return reply(BAD_EMAIL);
        if (!facebook && empty(password)) return reply(PASSWORD_EMPTY);
        if (!facebook && password.length() < MIN_PASSWORD) return reply(PASSWORD_WEAK);
        if (byEmail(email) != null) return reply(EMAIL_EXISTS);
        String socialId = null;
        if (facebook) {
            socialId = str(q, "SocialProviderUserId");
            if (empty(socialId) && empty(token)) return reply(VALIDATION);
            if (empty(socialId)) socialId = identity(FB, token, null)[0];
            if (byLink(FB, socialId) != null) return reply(ALREADY_ASSIGNED);
        }
        Account a = newAccount(email, empty(password) ? null : password);
        a.newsletter = Boolean.TRUE.equals(bool(q, "AcceptNewsletter"));
        a.terms = Boolean.TRUE.equals(bool(q, "AcceptTerms"));
        a.language = str(q, "Language");
        a.country = str(q, "Country");
        a.androidId = str(q, "AndroidId");
        a.imei = str(q, "Imei");
        a.userSettingsJson = str(q, "UserSettingsJson");
        if (facebook) {
            a.links.put(FB, socialId);
            if (!empty(token)) identities.put(FB + "|" + token, new String[]{socialId, email, null});
        }
        return session(a);
    }

    synchronized JsonObject resetPassword(JsonObject q) {
        String email = trim(str(q, "Email"));
        Account a = email == null ? null : byEmail(email);
        String code = email == null || !EMAIL.matcher(email).matches() ? BAD_EMAIL : a == null ? BAD_CREDENTIALS : OK;
        if (a != null) a.passwordResets++;
        JsonObject r = reply(code);
        r.addProperty("ResultCode", code);
        return r;
    }

    synchronized JsonObject userInfo(JsonObject q) {
        Account a = auth(q);
        if (a == null) return reply(BAD_TOKEN);
        JsonObject r = reply(OK);
        r.addProperty("Email", a.email);
        r.addProperty("AcceptNewsletter", a.newsletter);
        r.addProperty("IsEmailVerified", a.emailVerified);
        r.addProperty("IsTermsAccepted", a.terms);
        if (a.language != null) r.addProperty("Language", a.language);
        if (a.country != null) r.addProperty("Country", a.country);
        return r;
    }

    synchronized JsonObject updateUserInfo(JsonObject q) {
        Account a = auth(q);
        if (a == null) return reply(BAD_TOKEN);
        String email = trim(str(q, "Email"));
        if (email != null) {
            if (!EMAIL.matcher(email).matches()) return reply(BAD_EMAIL);
            Account other = byEmail(email);
            if (other != null && other != a) return reply(EMAIL_EXISTS);
            if (!email.equalsIgnoreCase(a.email)) a.emailVerified = false;
            a.email = email;
        }
        if (bool(q, "AcceptNewsletter") != null) a.newsletter = bool(q, "AcceptNewsletter");
        if (bool(q, "AcceptTerms") != null) a.terms = bool(q, "AcceptTerms");
        if (str(q, "Language") != null) a.language = str(q, "Language");
        if (str(q, "Country") != null) a.country = str(q, "Country");
        JsonObject r = reply(OK);
        r.addProperty("AcceptNewsletter", a.newsletter);
        r.addProperty("IsTermsAccepted", a.terms);
        r.addProperty("IsEmailVerified", a.emailVerified);
        return r;
    }

    // ---------------------------------------------------------------- social providers

    synchronized JsonObject verifyOAuthToken(JsonObject q) {
        String token = str(q, "ShortLivedAccessToken");
        if (!FB.equals(str(q, "SocialProvider"))) return reply(VALIDATION);
        if (empty(token)) return reply(INVALID_OAUTH);
        String[] id = identity(FB, token, null);
        Account a = byLink(FB, id[0]);
        JsonObject r;
        if (a != null) {
            r = session(a);
        } else {
            r = reply(OK);
            r.addProperty("Email", id[1]);
        }
        r.addProperty("SocialProviderUserId", id[0]);
        if (id[2] != null) r.addProperty("Name", id[2]);
        r.addProperty("AccessToken", token);
        return r;
    }

    synchronized JsonObject initializeSocialProvider(JsonObject q) {
        Account a = auth(q);
        if (a == null) return reply(BAD_TOKEN);
        String provider = str(q, "SocialProvider"), token = str(q, "ShortLivedAccessToken");
        if (!FB.equals(provider) && !IG.equals(provider)) return reply(VALIDATION);
        if (empty(token)) return reply(INVALID_OAUTH);
        String linked = a.links.get(provider);
        String[] id = identity(provider, token, linked == null ? null : new String[]{linked, a.email, null});
        Account owner = byLink(provider, id[0]);
        if (owner != null && owner != a) return reply(ALREADY_ASSIGNED);
        if (linked != null && !linked.equals(id[0])) return reply(INVALID_USER);
        a.links.put(provider, id[0]);
        identities.put(provider + "|" + token, id);
        String providerToken = token;
        if (IG.equals(provider)) { // the app sends the OAuth code; exchange it for an access token
            providerToken = "igt-" + newToken();
            instagramTokens.add(providerToken);
        }
        JsonObject p = provider(a, provider);
        if (p == null) providers(a).add(p = socialProvider(provider));
        p.addProperty("token", providerToken);
        p.addProperty("userId", id[0]);
        p.addProperty("username", id[1]);
        a.settingsVersion = ++lastVersion;
        return reply(OK);
    }

    /**
     * Who a social token belongs to: a seeded or learned token, else the account's existing link
     * (the stub cannot ask the provider), else an identity derived from the token itself.
     */
    private String[] identity(String provider, String token, String[] linked) {
        String[] known = identities.get(provider + "|" + token);
        if (known != null) return known;
        if (linked != null) return linked;
        String userId = (FB.equals(provider) ? "1000" : "2") + (token.hashCode() & 0x7fffffff);
        return new String[]{userId, FB.equals(provider) ? "fb" + userId + "@social.example" : "ig" + userId, provider + " user " + userId};
    }

    // ---------------------------------------------------------------- partner settings

    synchronized JsonObject getConsumerSettings(JsonObject q, String base) {
        Account a = auth(q);
        if (a == null) return reply(BAD_TOKEN);
        JsonObject r = reply(OK);
        // An app that already holds this version gets no settings and keeps its own (unsent) ones.
        if (num(q, "SettingsVersion", -1) != a.settingsVersion) r.addProperty("ConsumerSettings", render(a, base).toString());
        r.addProperty("SettingsVersion", a.settingsVersion);
        r.add("active", a.settings.get("active"));
        return r;
    }

    /**
     * Merges what the app may change (switches, checked ids, Instagram tags) into the stored
     * settings; ids, names, logos, flags and credentials stay the server's. Unknown providers in
     * the payload are ignored, and providers missing from it are kept.
     */
    synchronized JsonObject updateConsumerSettings(JsonObject q) {
        Account a = auth(q);
        if (a == null) return withVersion(reply(BAD_TOKEN), -1);
        JsonObject in;
        try {
            in = new JsonParser().parse(str(q, "ConsumerSettings")).getAsJsonObject();
        } catch (RuntimeException e) {
            return withVersion(reply(VALIDATION), a.settingsVersion);
        }
        if (bool(in, "active") != null) a.settings.addProperty("active", bool(in, "active"));
        for (JsonElement e : arr(in, "provider")) {
            if (!e.isJsonObject()) continue;
            JsonObject p = e.getAsJsonObject(), mine = provider(a, str(p, "id"));
            if (mine == null) continue;
            if (bool(p, "active") != null) mine.addProperty("active", bool(p, "active"));
            takeChecked(mine, p);
            String token = str(p, "token");
            if (FB.equals(str(mine, "id")) && !empty(token)) { // a refreshed Facebook token
                mine.addProperty("token", token);
                identities.put(FB + "|" + token, new String[]{str(mine, "userId"), str(mine, "username"), null});
            }
            for (JsonElement ie : arr(p, "items")) {
                if (!ie.isJsonObject()) continue;
                JsonObject item = ie.getAsJsonObject(), myItem = byId(arr(mine, "items"), str(item, "id"));
                if (myItem == null) continue;
                if ("Tags".equals(str(myItem, "name")) && item.get("cachedValues") instanceof JsonArray) {
                    myItem.add("cachedValues", cleanValues(arr(item, "cachedValues")));
                }
                takeChecked(myItem, item);
            }
        }
        a.settingsVersion = ++lastVersion;
        return withVersion(reply(OK), a.settingsVersion);
    }

    /** Takes the sender's checkedIds (or keeps ours), limited to ids of our cachedValues. */
    private static void takeChecked(JsonObject mine, JsonObject theirs) {
        JsonArray source = theirs.get("checkedIds") instanceof JsonArray ? arr(theirs, "checkedIds") : arr(mine, "checkedIds");
        Set<String> known = new HashSet<String>();
        for (JsonElement v : arr(mine, "cachedValues")) known.add(str(v, "id"));
        Set<String> checked = new LinkedHashSet<String>();
        for (JsonElement id : source) if (id.isJsonPrimitive() && known.contains(id.getAsString())) checked.add(id.getAsString());
        mine.add("checkedIds", strings(checked));
    }

    /** Tag values as the app sends them: objects with an id, reduced to id and name, no duplicates. */
    private static JsonArray cleanValues(JsonArray values) {
        Map<String, JsonObject> out = new LinkedHashMap<String, JsonObject>();
        for (JsonElement v : values) {
            String id = v.isJsonObject() ? trim(str(v, "id")) : null;
            if (empty(id)) continue;
            String name = str(v, "name");
            out.put(id, object("id", new JsonPrimitive(id), "name", new JsonPrimitive(empty(name) ? id : name)));
        }
        JsonArray a = new JsonArray();
        for (JsonObject o : out.values()) a.add(o);
        return a;
    }

    /** Settings as sent to the app: absolute image URLs, the account email for channel partners. */
    private JsonObject render(Account a, String base) {
        JsonObject s = new JsonParser().parse(a.settings.toString()).getAsJsonObject();
        for (JsonElement pe : arr(s, "provider")) {
            JsonObject p = pe.getAsJsonObject();
            if (str(p, "logo") != null) p.addProperty("logo", absolute(base, str(p, "logo")));
            if (!FB.equals(str(p, "id")) && !IG.equals(str(p, "id"))) p.addProperty("username", a.email);
            List<JsonElement> lists = new ArrayList<JsonElement>();
            lists.add(p);
            for (JsonElement item : arr(p, "items")) lists.add(item);
            for (JsonElement holder : lists) {
                for (JsonElement v : arr(holder.getAsJsonObject(), "cachedValues")) {
                    JsonObject cv = v.getAsJsonObject();
                    if (str(cv, "profile_pic_url") != null) cv.addProperty("profile_pic_url", absolute(base, str(cv, "profile_pic_url")));
                }
            }
        }
        return s;
    }

    // ---------------------------------------------------------------- channels

    synchronized JsonObject featuredChannels(JsonObject q, String base) {
        List<JsonObject> featured = new ArrayList<JsonObject>();
        for (JsonObject c : channels.values()) if (Boolean.TRUE.equals(bool(c, "featured")) && arr(c, "feeds").size() > 0) featured.add(c);
        Collections.sort(featured, new Comparator<JsonObject>() {
            public int compare(JsonObject x, JsonObject y) {
                int byFollowers = Integer.compare(num(y, "followers", 0), num(x, "followers", 0));
                return byFollowers != 0 ? byFollowers : str(x, "code").compareTo(str(y, "code"));
            }
        });
        int page = num(q, "Page", 1), size = num(data, "featuredPageSize", 5);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; page >= 1 && i < Math.min(featured.size(), page * size); i++) {
            JsonObject c = featured.get(i);
            list.add(object("DisplayName", c.get("name"), "Logo", new JsonPrimitive(absolute(base, logo(c))),
                    "Code", new JsonPrimitive(str(c, "code").toUpperCase(Locale.ENGLISH)), "FollowerCount", c.get("followers")));
        }
        JsonObject r = reply(page >= 1 ? OK : VALIDATION);
        r.add("ChannelList", list);
        r.addProperty("ChannelsCount", featured.size());
        return r;
    }

    synchronized JsonObject addChannel(JsonObject q) {
        Account a = auth(q);
        if (a == null) return reply(BAD_TOKEN);
        String code = trim(str(q, "SocialProviderName"));
        if (empty(code)) return reply(VALIDATION);
        JsonObject c = channels.get(code.toUpperCase(Locale.ENGLISH));
        if (c == null) return reply(INVALID_CODE);
        String status = arr(c, "feeds").size() == 0 ? MISSING_ACCOUNTS : provider(a, str(c, "code")) != null ? ALREADY_ADDED : OK;
        if (OK.equals(status)) {
            providers(a).add(channelProvider(c));
            a.settingsVersion = ++lastVersion;
        }
        JsonObject r = reply(status);
        r.addProperty("DisplayName", str(c, "name"));
        return r;
    }

    synchronized JsonObject removeChannel(JsonObject q) {
        Account a = auth(q);
        if (a == null) return reply(BAD_TOKEN);
        JsonObject p = provider(a, str(q, "SocialProviderName"));
        if (p == null) return reply(INVALID_CODE);
        providers(a).remove(p);
        a.links.remove(str(p, "id"));
        a.settingsVersion = ++lastVersion;
        return reply(OK);
    }

    /** Feed names and descriptions of one channel, in the language asked for (English otherwise). */
    synchronized JsonObject partnerSettings(JsonObject q) {
        String id = str(q, "PartnerId"), lang = str(q, "LanguageKey");
        lang = lang == null || lang.length() < 2 ? "en" : lang.substring(0, 2).toLowerCase(Locale.ENGLISH);
        JsonObject c = id == null ? null : channels.get(id.toUpperCase(Locale.ENGLISH));
        JsonArray list = new JsonArray();
        if (c != null) {
            for (JsonElement f : arr(c, "feeds")) {
                JsonObject local = f.getAsJsonObject().get(lang) instanceof JsonObject ? f.getAsJsonObject().getAsJsonObject(lang) : new JsonObject();
                list.add(object("Id", f.getAsJsonObject().get("id"),
                        "DisplayName", new JsonPrimitive(or(str(local, "name"), str(f, "name"))),
                        "InfoText", new JsonPrimitive(or(str(local, "info"), or(str(f, "info"), "")))));
            }
        }
        JsonObject r = reply(c != null || FB.equals(id) || IG.equals(id) ? OK : INVALID_CODE);
        r.add("PartnerSettings", list);
        return r;
    }

    /** One skin per channel partner of the account, derived from the channel's colour. */
    synchronized JsonObject skins(JsonObject q, String base) {
        Account a = auth(q);
        JsonArray list = new JsonArray();
        if (a != null) {
            for (JsonElement p : providers(a)) {
                JsonObject c = channels.get(str(p, "id"));
                if (c != null) list.add(object("partnerId", new JsonPrimitive(str(c, "code")), "skinCodes", skin(str(c, "color"), base)));
            }
        }
        JsonObject r = reply(a == null ? BAD_TOKEN : OK);
        r.add("Skins", list);
        return r;
    }

    private static JsonObject skin(String color, String base) {
        int c = rgb(color), w = 0xFFFFFF, k = 0;
        JsonObject s = new JsonObject();
        String[][] codes = {
            {"primary", hex(c)}, {"primaryDarker", hex(mix(c, k, 0.3))}, {"primaryText", "#FFFFFF"},
            {"primaryTextLighter", hex(mix(c, w, 0.7))}, {"background", hex(mix(c, w, 0.9))}, {"backgroundText", "#212121"},
            {"backgroundTextLighter", "#757575"}, {"box", "#FFFFFF"}, {"boxLighter", hex(mix(c, w, 0.95))},
            {"boxSeparator", hex(mix(c, w, 0.75))}, {"boxText", "#212121"}, {"boxTextLighter", "#757575"},
            {"hint", hex(mix(c, w, 0.5))}, {"hintText", "#FFFFFF"}, {"link", hex(mix(c, k, 0.15))}, {"logoOuter", hex(c)},
            {"uriPrimaryBackground", absolute(base, image(c, 64, 64))}};
        for (String[] code : codes) s.addProperty(code[0], code[1]);
        return s;
    }

    private JsonObject channelProvider(JsonObject c) {
        JsonArray values = new JsonArray();
        List<String> checked = new ArrayList<String>();
        for (JsonElement f : arr(c, "feeds")) {
            values.add(object("id", f.getAsJsonObject().get("id"), "name", f.getAsJsonObject().get("name"),
                    "fullname", new JsonPrimitive(or(str(f, "info"), "")),
                    "profile_pic_url", new JsonPrimitive(image(shade(rgb(str(c, "color")), values.size()), 96, 96))));
            if (!Boolean.FALSE.equals(bool(f, "checked"))) checked.add(str(f, "id"));
        }
        JsonObject p = flags(str(c, "code"), str(c, "name"), true);
        p.addProperty("logo", logo(c));
        p.add("items", new JsonArray());
        p.add("cachedValues", values);
        p.add("checkedIds", strings(checked));
        return p;
    }

    private JsonObject socialProvider(String provider) {
        JsonObject p = flags(provider, provider, true);
        JsonArray items = new JsonArray();
        if (FB.equals(provider)) {
            for (JsonElement i : arr(obj(data, "facebook"), "items")) {
                JsonArray values = new JsonArray();
                List<String> checked = new ArrayList<String>();
                for (JsonElement v : arr(i.getAsJsonObject(), "values")) {
                    values.add(object("id", v.getAsJsonObject().get("id"), "name", v.getAsJsonObject().get("name"),
                            "fullname", v.getAsJsonObject().get("name"),
                            "profile_pic_url", new JsonPrimitive(image(rgb(str(v, "color")), 96, 96))));
                    if (!Boolean.FALSE.equals(bool(v, "checked"))) checked.add(str(v, "id"));
                }
                items.add(item(str(i, "id"), str(i, "name"), true, values, checked));
            }
            p.add("cachedValues", new JsonArray());
            p.add("checkedIds", new JsonArray());
        } else {
            String name = or(str(obj(data, "instagram"), "myStreamName"), "My stream");
            items.add(item(MY_STREAM, name, false, new JsonArray(), Collections.<String>emptyList()));
            items.add(item(TAGS_ITEM, "Tags", true, new JsonArray(), Collections.<String>emptyList()));
            JsonArray values = new JsonArray();
            values.add(object("id", new JsonPrimitive(MY_STREAM), "name", new JsonPrimitive(name)));
            p.add("cachedValues", values);
            p.add("checkedIds", strings(Collections.singletonList(MY_STREAM)));
        }
        p.add("items", items);
        return p;
    }

    private static JsonObject item(String id, String name, boolean group, JsonArray values, List<String> checked) {
        JsonObject i = flags(id, name, false);
        i.addProperty("isGroup", group);
        i.add("cachedValues", values);
        i.add("checkedIds", strings(checked));
        return i;
    }

    private static JsonObject flags(String id, String name, boolean showSettings) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("name", name);
        p.addProperty("active", true);
        p.addProperty("isDeactivated", false);
        p.addProperty("isGroup", false);
        p.addProperty("isFilterEnabled", true);
        p.addProperty("isShowSettingsBtn", showSettings);
        return p;
    }

    // ---------------------------------------------------------------- photos, ads, tags

    /** Photos of the active partners' checked feeds, newest first. */
    synchronized JsonObject subjectBatch(JsonObject q, String base) {
        Account a = auth(q);
        List<JsonObject> photos = new ArrayList<JsonObject>();
        if (a != null) {
            for (JsonElement pe : providers(a)) {
                JsonObject p = pe.getAsJsonObject();
                if (!Boolean.TRUE.equals(bool(p, "active")) || Boolean.TRUE.equals(bool(p, "isDeactivated"))) continue;
                String id = str(p, "id");
                if (FB.equals(id)) {
                    for (JsonElement i : arr(obj(data, "facebook"), "items")) {
                        JsonObject myItem = byId(arr(p, "items"), str(i, "id"));
                        for (JsonElement v : arr(i.getAsJsonObject(), "values")) {
                            if (myItem != null && contains(arr(myItem, "checkedIds"), str(v, "id"))) {
                                addPhotos(photos, base, FB, str(v, "id"), arr(v.getAsJsonObject(), "photos"), rgb(str(v, "color")),
                                        or(str(p, "username"), FB), FB, "https://www.facebook.com/photo.php?fbid=");
                            }
                        }
                    }
                } else if (IG.equals(id)) {
                    String user = or(str(p, "username"), IG);
                    if (contains(arr(p, "checkedIds"), MY_STREAM)) {
                        addPhotos(photos, base, IG, MY_STREAM, arr(obj(data, "instagram"), "myStream"), 0x8A3AB9, user, IG, "https://www.instagram.com/p/");
                    }
                    JsonObject tagItem = byId(arr(p, "items"), TAGS_ITEM);
                    for (JsonElement t : tagItem == null ? new JsonArray() : arr(tagItem, "checkedIds")) {
                        JsonObject tag = tags.get(t.getAsString().toLowerCase(Locale.ENGLISH));
                        if (tag != null) addTagPhotos(photos, base, t.getAsString(), tag);
                    }
                } else if (channels.containsKey(id)) {
                    JsonObject c = channels.get(id);
                    for (JsonElement f : arr(c, "feeds")) {
                        if (contains(arr(p, "checkedIds"), str(f, "id"))) {
                            addPhotos(photos, base, id, str(f, "id"), arr(f.getAsJsonObject(), "photos"), rgb(str(c, "color")),
                                    str(c, "name"), str(c, "name"), str(c, "web") + "/p/");
                        }
                    }
                }
            }
        }
        Collections.sort(photos, new Comparator<JsonObject>() {
            public int compare(JsonObject x, JsonObject y) {
                return Long.compare(y.get("Created").getAsLong(), x.get("Created").getAsLong());
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject p : photos.subList(0, Math.min(MAX_PHOTOS, photos.size()))) list.add(p);
        JsonObject r = reply(a == null ? BAD_TOKEN : OK);
        r.add("SocialProviderPhotos", list);
        r.addProperty("ServerUtcTime", isoNow());
        r.add("ConfigData", configData());
        return r;
    }

    private void addPhotos(List<JsonObject> out, String base, String provider, String feedId, JsonArray specs, int color,
                           String creator, String source, String linkPrefix) {
        for (int i = 0; i < specs.size(); i++) {
            JsonObject s = specs.get(i).getAsJsonObject();
            String id = provider + "-" + feedId + "-" + (i + 1);
            int c = s.has("color") ? rgb(str(s, "color")) : shade(color, i);
            out.add(photo(base, id, provider, feedId, str(s, "title"), or(str(s, "creator"), creator), source,
                    linkPrefix + id, c, num(s, "w", 640), num(s, "h", 480), num(s, "age", 1)));
        }
    }

    /** Recent photos for a followed Instagram tag, at most photosPerTag and never more than its media count. */
    private void addTagPhotos(List<JsonObject> out, String base, String tag, JsonObject spec) {
        int count = Math.min(num(obj(data, "instagram"), "photosPerTag", 3), num(spec, "media_count", 0));
        int color = (str(spec, "name").hashCode() & 0x7F7F7F) + 0x202020;
        for (int i = 0; i < count; i++) {
            String id = IG + "-tag-" + str(spec, "name") + "-" + (i + 1);
            out.add(photo(base, id, IG, tag, "#" + str(spec, "name"), "#" + str(spec, "name"), IG,
                    "https://www.instagram.com/explore/tags/" + str(spec, "name") + "/", shade(color, i), 640, 640, 2 + 6 * i));
        }
    }

    private JsonObject photo(String base, String id, String provider, String feedId, String title, String creator, String source,
                             String link, int color, int width, int height, int ageHours) {
        JsonObject p = new JsonObject();
        p.addProperty("Id", id);
        p.addProperty("SocialProvider", provider);
        p.addProperty("FeedId", feedId);
        p.addProperty("Title", title);
        p.addProperty("Creator", creator);
        p.addProperty("Source", source);
        p.addProperty("Link", link);
        p.addProperty("PhotoUrl", absolute(base, image(color, width, height)));
        p.addProperty("Width", width);
        p.addProperty("Height", height);
        p.addProperty("Created", started - ageHours * HOUR);
        return p;
    }

    /** Stores the reported ad activities (once per Sequence) and answers the ads valid now. */
    synchronized JsonObject adBatch(JsonObject q, String base) {
        Account a = auth(q);
        if (a == null) return reply(BAD_TOKEN);
        JsonObject activity = obj(q, "ActivityData");
        for (JsonElement e : arr(activity, "Items")) {
            if (e.isJsonObject() && num(e.getAsJsonObject(), "Sequence", -1) >= 0) {
                Integer sequence = num(e.getAsJsonObject(), "Sequence", -1);
                if (!a.activities.containsKey(sequence)) a.activities.put(sequence, e.getAsJsonObject());
            }
        }
        JsonArray items = new JsonArray();
        long now = now();
        for (JsonElement e : arr(data, "ads")) {
            JsonObject ad = e.getAsJsonObject();
            long from = started + num(ad, "from", 0) * HOUR, until = started + num(ad, "until", 24) * HOUR;
            if (from > now || until <= now) continue;
            int c = rgb(str(ad, "color"));
            JsonObject period = new JsonObject();
            period.addProperty("ValidFrom", from);
            period.addProperty("ValidUntil", until);
            period.addProperty("NotifyWithTip", str(ad, "tip") != null);
            if (str(ad, "tip") != null) period.addProperty("TipMessage", str(ad, "tip"));
            period.add("OrderSequences", arr(ad, "orders"));
            JsonArray periods = new JsonArray();
            periods.add(period);
            JsonArray actions = new JsonArray();
            actions.add(object("Functionkey", new JsonPrimitive("Web"), "Url", ad.get("url")));
            JsonObject item = object("SubjectId", ad.get("id"), "Title", ad.get("title"), "Description", ad.get("description"),
                    "DisplayType", new JsonPrimitive("Image"), "Source", new JsonPrimitive("Welvodex"),
                    "ImageUrl", new JsonPrimitive(absolute(base, image(c, 720, 1280))),
                    "IconUrl", new JsonPrimitive(absolute(base, image(c, 64, 64))));
            item.add("Actions", actions);
            item.add("ValidityPeriods", periods);
            items.add(item);
        }
        JsonObject r = reply(OK);
        r.add("ConfigData", configData());
        r.add("SubjectList", object("Items", items));
        r.addProperty("ServerUtcTime", isoNow());
        return r;
    }

    private JsonObject configData() {
        JsonArray list = new JsonArray();
        list.add(object("Key", new JsonPrimitive("SourceAllocation"), "Value", new JsonPrimitive(obj(data, "sourceAllocation").toString())));
        return object("List", list);
    }

    /**
     * Instagram tag search: tags starting with the term, then tags containing it, each by media
     * count. A token the server did not issue gets Instagram's token error, with HTTP 200 so the
     * app can read it.
     */
    synchronized JsonObject searchTags(JsonObject q) {
        String token = str(q, "access_token");
        JsonArray found = new JsonArray();
        JsonObject meta = new JsonObject();
        if (token == null || !instagramTokens.contains(token)) {
            meta.addProperty("code", 400);
            meta.addProperty("error_type", "OAuthAccessTokenException");
            meta.addProperty("error_message", "The access_token provided is invalid.");
            return object("meta", meta, "data", found);
        }
        String term = or(trim(str(q, "q")), "").replaceFirst("^#+", "").toLowerCase(Locale.ENGLISH);
        List<JsonObject> prefix = new ArrayList<JsonObject>(), inner = new ArrayList<JsonObject>();
        for (Map.Entry<String, JsonObject> t : tags.entrySet()) {
            if (term.isEmpty()) continue;
            if (t.getKey().startsWith(term)) prefix.add(t.getValue());
            else if (t.getKey().contains(term)) inner.add(t.getValue());
        }
        Comparator<JsonObject> byCount = new Comparator<JsonObject>() {
            public int compare(JsonObject x, JsonObject y) {
                return Integer.compare(num(y, "media_count", 0), num(x, "media_count", 0));
            }
        };
        Collections.sort(prefix, byCount);
        Collections.sort(inner, byCount);
        prefix.addAll(inner);
        for (JsonObject t : prefix) found.add(object("name", t.get("name"), "media_count", t.get("media_count")));
        meta.addProperty("code", 200);
        return object("meta", meta, "data", found);
    }

    // ---------------------------------------------------------------- helpers

    private Account newAccount(String email, String password) {
        Account a = new Account();
        a.id = String.valueOf(nextConsumerId++);
        a.email = email;
        a.password = password;
        a.settingsVersion = ++lastVersion;
        accounts.add(a);
        return a;
    }

    private JsonObject session(Account a) {
        long now = now();
        for (java.util.Iterator<Session> i = sessions.values().iterator(); i.hasNext(); ) if (i.next().expires <= now) i.remove();
        String token = "at-" + newToken();
        sessions.put(token, new Session(a, now + TOKEN_LIFE));
        if (a.reauthToken == null || a.reauthExpires <= now) a.reauthToken = "rt-" + newToken();
        a.reauthExpires = now + REAUTH_LIFE;
        JsonObject r = reply(OK);
        r.addProperty("AuthenticationToken", token);
        r.addProperty("ConsumerId", a.id);
        r.addProperty("ReAuthenticationToken", a.reauthToken);
        r.addProperty("AuthenticationTokenExpiresAt", now + TOKEN_LIFE);
        r.addProperty("IsEmailVerified", a.emailVerified);
        r.addProperty("IsTermsAccepted", a.terms);
        r.addProperty("TermsVersion", "1");
        r.addProperty("Email", a.email);
        return r;
    }

    private Account auth(JsonObject q) {
        Session s = sessions.get(str(q, "AuthenticationToken"));
        return s == null || s.expires <= now() ? null : s.account;
    }

    private Account byEmail(String email) {
        for (Account a : accounts) if (a.email.equalsIgnoreCase(email.trim())) return a;
        return null;
    }

    private Account byLink(String provider, String socialId) {
        for (Account a : accounts) if (socialId != null && socialId.equals(a.links.get(provider))) return a;
        return null;
    }

    private static JsonArray providers(Account a) {
        return a.settings.getAsJsonArray("provider");
    }

    private static JsonObject provider(Account a, String id) {
        JsonObject p = byId(providers(a), id);
        if (p == null && id != null) for (JsonElement e : providers(a)) if (id.equalsIgnoreCase(str(e, "id"))) return e.getAsJsonObject();
        return p;
    }

    private static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list) if (e.isJsonObject() && id != null && id.equals(str(e, "id"))) return e.getAsJsonObject();
        return null;
    }

    private static boolean contains(JsonArray list, String value) {
        for (JsonElement e : list) if (e.isJsonPrimitive() && e.getAsString().equals(value)) return true;
        return false;
    }

    private static String logo(JsonObject channel) {
        return image(rgb(str(channel, "color")), 160, 160);
    }

    /** Path of a generated image; see BackendServer. */
    static String image(int color, int width, int height) {
        return "/img/" + hex(color).substring(1) + "/" + width + "x" + height + ".png";
    }

    private static String absolute(String base, String path) {
        return path.startsWith("/") ? base + path : path;
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) s.append(String.format("%02x", b));
        return s.toString();
    }

    private long now() {
        return System.currentTimeMillis();
    }

    private static String isoNow() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    static JsonObject reply(String code) {
        JsonObject status = new JsonObject();
        status.addProperty("ErrorCode", code);
        status.addProperty("Message", code);
        JsonArray errors = new JsonArray();
        if (!OK.equals(code)) errors.add(object("ErrorCode", new JsonPrimitive(code), "Message", new JsonPrimitive(code)));
        status.add("Errors", errors);
        return object("ResponseStatus", status);
    }

    private static JsonObject withVersion(JsonObject reply, int version) {
        reply.addProperty("SettingsVersion", version);
        return reply;
    }

    static JsonObject object(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.add((String) keysAndValues[i], (JsonElement) keysAndValues[i + 1]);
        return o;
    }

    private static JsonArray strings(Iterable<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(new JsonPrimitive(v));
        return a;
    }

    static String str(JsonElement o, String key) {
        JsonElement e = o != null && o.isJsonObject() ? o.getAsJsonObject().get(key) : null;
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static Boolean bool(JsonElement o, String key) {
        String s = str(o, key);
        return s == null ? null : "true".equalsIgnoreCase(s) ? Boolean.TRUE : "false".equalsIgnoreCase(s) ? Boolean.FALSE : null;
    }

    private static int num(JsonElement o, String key, int fallback) {
        try {
            String s = str(o, key);
            return s == null ? fallback : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonArray arr(JsonElement o, String key) {
        JsonElement e = o != null && o.isJsonObject() ? o.getAsJsonObject().get(key) : null;
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject obj(JsonElement o, String key) {
        JsonElement e = o != null && o.isJsonObject() ? o.getAsJsonObject().get(key) : null;
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String or(String s, String fallback) {
        return empty(s) ? fallback : s;
    }

    private static int rgb(String color) {
        return color == null ? 0x607D8B : Integer.parseInt(color.replace("#", ""), 16) & 0xFFFFFF;
    }

    private static String hex(int rgb) {
        return String.format("#%06X", rgb & 0xFFFFFF);
    }

    /** Blends colour c toward target by fraction f, per channel. */
    private static int mix(int c, int target, double f) {
        int out = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int a = (c >> shift) & 0xFF, b = (target >> shift) & 0xFF;
            out |= ((int) Math.round(a + (b - a) * f) & 0xFF) << shift;
        }
        return out;
    }

    /** A different tone of the same colour for each index, so neighbouring photos differ. */
    private static int shade(int c, int index) {
        double[] steps = {0, 0.25, -0.2, 0.45, -0.35};
        double f = steps[index % steps.length];
        return f >= 0 ? mix(c, 0xFFFFFF, f) : mix(c, 0, -f);
    }
}
