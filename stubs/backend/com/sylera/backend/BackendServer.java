package com.sylera.backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sylera.global.GlobalProperty;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * 替身（stand-in）：题库应用的后台服务器（产品自己的服务器，无处可得）。
 * 只监听本机回环地址，端口取自 GlobalProperty.server；种子数据在同目录的 seed.json，
 * 用户、成绩、标志、订单和反馈只保存在内存中，每个回答都由数据与请求算出。
 * 应答格式：{"c": 状态码, "m": 消息, "data": 数据}。
 * 单独运行：mvn -q test-compile exec:java -Dexec.mainClass=com.sylera.backend.BackendServer -Dexec.classpathScope=test
 */
public class BackendServer {
	private static final String SEED = "stubs/backend/com/sylera/backend/seed.json";
	private static final Gson gson = new Gson();
	private static final Object lock = new Object();	//逐个处理请求
	private static HttpServer server;
	/** 当前数据，测试可读取或修改 */
	public static Data data;

	static class Region {
		String id, categoryName;
	}

	static class User {
		String id, userName, passWord, categoryId;
		List<String> bought = new ArrayList<String>();	//已购买的产品
		Set<String> flags = new LinkedHashSet<String>();	//标志的题目
	}

	static class Subject {
		String id, categoryId, subjectName, examStartTime, examEndTime, applyStartTime, applyEndTime;
	}

	/** kind：2 历年真题，4 考前押题 */
	static class Product {
		String id, subjectId, kind, originalMoney, payMoney, mark, eduServiceType;
	}

	/** kind：1 章节，2 历年真题，4 考前押题 */
	static class Paper {
		String id, subjectId, kind, paperTitle;
		List<String> questions;
	}

	static class Question {
		String id, subjectId, examQuestionType, examQuestionTitle, imgUrl, material, materialType;
		String answer, analysis, analysisImg, knowledge, customerAnswer, result, errorRate;
		int difficulty;
		List<Map<String, String>> vos;
	}

	static class Item {
		String questionId, answer, result;
	}

	/** type 即题目类型：1 章节练习，2 历年真题，3 自主刷题，4 考前押题 */
	static class Result {
		String resultId, customerId, subjectId, type, paperId, paperTitle, endDate, realTime;
		List<Item> items = new ArrayList<Item>();
	}

	static class Order {
		String id, customerId, goodsId;
		boolean paid;
	}

	public static class Data {
		List<Region> regions;
		List<User> users;
		List<Subject> subjects;
		List<Product> products;
		List<Paper> papers;
		List<Question> questions;
		Map<String, String> types;
		public Map<String, String> version;
		List<Result> results = new ArrayList<Result>();
		List<Order> orders = new ArrayList<Order>();
		public List<String> feedbacks = new ArrayList<String>();
	}

	static class Reply {
		int c;
		String m;
		Object data;

		Reply(int c, String m, Object data) {
			this.c = c;
			this.m = m;
			this.data = data;
		}
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("后台替身已启动：" + GlobalProperty.server);
	}

	/** 从种子数据重新开始 */
	public static synchronized void start() throws IOException {
		stop();
		data = gson.fromJson(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8), Data.class);
		int port = URI.create(GlobalProperty.server).getPort();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", BackendServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int len; (len = in.read(buffer)) != -1;) {
			body.write(buffer, 0, len);
		}
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : body.toString("UTF-8").split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		Reply reply;
		synchronized (lock) {
			reply = route(exchange.getRequestURI().getPath().substring(1), p);
		}
		byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static Reply route(String path, Map<String, String> p) {
		String customerId = p.get("customerId");
		String subjectId = p.get("subjectId");
		User user = userById(customerId);
		switch (path) {
		case "login": {
			User u = userByName(p.get("userName"));
			if (u == null) {
				return new Reply(201, "该账号不存在", null);
			}
			if (!u.passWord.equals(p.get("passWord"))) {
				return new Reply(202, "密码错误", null);
			}
			Region region = region(p.get("categoryId"));
			if (region == null) {
				return new Reply(203, "地区不存在", null);
			}
			return ok(map("customerId", u.id, "categoryName", region.categoryName));
		}
		case "register": {
			if (userByName(p.get("userName")) != null) {
				return new Reply(201, "该账号已被注册", null);
			}
			User u = new User();
			u.id = String.valueOf(data.users.size() + 1);
			u.userName = p.get("userName");
			u.passWord = p.get("passWord");
			u.categoryId = p.get("categoryId");
			data.users.add(u);
			return new Reply(200, "注册成功", map("customerId", u.id));
		}
		case "forget": {
			User u = userByName(p.get("userName"));
			if (u == null) {
				return new Reply(201, "该账号不存在", null);
			}
			u.passWord = p.get("passWord");
			return new Reply(200, "密码已重置", null);
		}
		case "alterPassword":
			if (user == null || !user.passWord.equals(p.get("passWord"))) {
				return new Reply(201, "原密码错误", null);
			}
			user.passWord = p.get("newPassWord");
			return new Reply(200, "密码修改成功", null);
		case "userInfo":
			if (user == null) {
				return new Reply(201, "该账号不存在", null);
			}
			Region region = region(user.categoryId);
			return ok(map("userName", user.userName, "categoryName", region == null ? "" : region.categoryName));
		case "feedback":
			data.feedbacks.add(customerId + "：" + p.get("content"));
			return new Reply(200, "提交成功，谢谢您的反馈", null);
		case "version":
			return ok(map("versionCode", data.version.get("versionCode"), "versionName",
					data.version.get("versionName"), "url", GlobalProperty.server + "app.apk"));
		case "region":
			return ok(data.regions);
		case "allSubjectInformation": {
			List<Subject> subjects = data.subjects.stream()
					.filter(s -> s.categoryId.equals(p.get("categoryId"))).collect(Collectors.toList());
			return subjects.isEmpty() ? new Reply(205, "该地区暂无科目", null) : ok(subjects);
		}
		case "section":
			return ok(papers(subjectId, "1").stream().map(x -> map("id", x.id, "paperTitle", x.paperTitle))
					.collect(Collectors.toList()));
		case "getSubjectRealExamInfo":
		case "getSubjectPayExamInfo": {
			String kind = p.get("realOrPayExam");
			Product product = product(subjectId, kind);
			List<Map<String, Object>> list = papers(subjectId, kind).stream()
					.map(x -> map("id", x.id, "paperTitle", x.paperTitle, "flag", results(customerId, null).stream()
							.anyMatch(r -> x.id.equals(r.paperId)) ? "1" : "0"))
					.collect(Collectors.toList());
			return ok(map("code", locked(user, product) ? "1" : "0", "edu", product, "list", list));
		}
		case "examQuestionType": {
			Set<String> types = new LinkedHashSet<String>();
			for (Question q : data.questions) {
				if (q.subjectId.equals(subjectId)) {
					types.add(q.examQuestionType);
				}
			}
			return ok(types.stream().map(t -> Collections.singletonMap(t, data.types.get(t))).collect(Collectors.toList()));
		}
		case "getProductOrder": {
			Product product = data.products.stream().filter(x -> x.id.equals(p.get("goodsId"))).findFirst().orElse(null);
			if (product == null || user == null) {
				return new Reply(201, "商品不存在", null);
			}
			Order order = new Order();
			order.id = String.valueOf(data.orders.size() + 1);
			order.customerId = user.id;
			order.goodsId = product.id;
			data.orders.add(order);
			return ok(map("payInfo", "out_trade_no=\"" + order.id + "\"&subject=\"" + product.mark
					+ "\"&total_fee=\"" + product.payMoney + "\""));
		}
		case "payOrderSucess": {
			String info = p.get("paySuccessInfo");
			Matcher matcher = Pattern.compile("out_trade_no=\"?(\\w+)").matcher(info);
			if (!info.contains("resultStatus={9000}") || !matcher.find()) {
				return new Reply(201, "支付未完成", null);
			}
			for (Order order : data.orders) {
				if (order.id.equals(matcher.group(1)) && !order.paid && order.customerId.equals(customerId)) {
					order.paid = true;
					user.bought.add(order.goodsId);
					return new Reply(200, "购买成功", null);
				}
			}
			return new Reply(202, "订单无效", null);
		}
		case "questions":
			return questions(user, p);
		case "handIn":
			return handIn(p);
		case "getExamResultData": {
			Result r = result(customerId, p.get("resultId"));
			if (r == null) {
				return new Reply(201, "成绩不存在", null);
			}
			Set<String> knowledges = new LinkedHashSet<String>();
			for (Item item : r.items) {
				knowledges.add(question(item.questionId).knowledge);
			}
			return ok(map("paper", map("rightNum", String.valueOf(right(r.items)), "totalNum",
					String.valueOf(r.items.size()), "endDate", r.endDate, "realTime", r.realTime),
					"knowledges", knowledges.stream().map(k -> map("knowledge", k)).collect(Collectors.toList())));
		}
		case "resultAnalysis": {
			Result r = result(customerId, p.get("resultId"));
			if (r == null) {
				return new Reply(201, "成绩不存在", null);
			}
			return ok(map("list", r.items.stream().map(item -> analysed(question(item.questionId), item))
					.collect(Collectors.toList())));
		}
		case "flag":
			if (user == null) {
				return new Reply(201, "该账号不存在", null);
			}
			if (user.flags.remove(p.get("questionId"))) {
				return new Reply(200, "已取消标志", null);
			}
			user.flags.add(p.get("questionId"));
			return new Reply(200, "标志成功", null);
		case "flagList": {
			List<Question> list = new ArrayList<Question>();
			for (String id : user == null ? Collections.<String>emptySet() : user.flags) {
				Question q = question(id);
				if (q.subjectId.equals(subjectId)) {
					list.add(analysed(q, latest(customerId, id, null)));
				}
			}
			return ok(map("list", list));
		}
		case "errorList": {
			Map<String, Question> list = new LinkedHashMap<String, Question>();
			for (Result r : results(customerId, subjectId)) {
				for (Item item : r.items) {
					if ("Wrong".equals(item.result)) {
						list.put(item.questionId, analysed(question(item.questionId), latest(customerId, item.questionId, "Wrong")));
					}
				}
			}
			return ok(map("list", list.values()));
		}
		case "exercise": {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Result r : results(customerId, subjectId)) {
				list.add(0, map("resultId", r.resultId, "paperTitle", r.paperTitle, "endDate", r.endDate,
						"rightNum", String.valueOf(right(r.items)), "totalNum", String.valueOf(r.items.size())));
			}
			return ok(list);
		}
		case "analysis":
			return analysis(customerId, subjectId);
		default:
			return null;
		}
	}

	/** 题目：章节、历年真题、考前押题取试卷的题；自主刷题按 scrollTerms（题型__难度__错题__数量）筛选 */
	private static Reply questions(User user, Map<String, String> p) {
		List<Question> list = new ArrayList<Question>();
		if ("3".equals(p.get("questionsType"))) {
			String[] terms = p.get("scrollTerms").split("__");
			List<String> types = Arrays.asList(terms[0].split("_"));
			int difficulty = Integer.parseInt(terms[1]);
			int error = Integer.parseInt(terms[2]);
			int count = Integer.parseInt(terms[3]);
			for (Question q : data.questions) {
				Item wrong = latest(p.get("customerId"), q.id, "Wrong");
				Item answered = latest(p.get("customerId"), q.id, null);
				if (q.subjectId.equals(p.get("subjectId")) && list.size() < count
						&& (types.contains("0") || types.contains(q.examQuestionType))
						&& (difficulty == 0 || q.difficulty == difficulty)
						&& (error == 0 || (error == 1 ? wrong.result != null : answered.result == null))) {
					list.add(q);
				}
			}
		} else {
			Paper paper = data.papers.stream().filter(x -> x.id.equals(p.get("paperId"))).findFirst().orElse(null);
			if (paper == null) {
				return new Reply(201, "试卷不存在", null);
			}
			if (locked(user, product(paper.subjectId, paper.kind))) {
				return new Reply(201, "请先购买", null);
			}
			for (String id : paper.questions) {
				list.add(question(id));
			}
		}
		if (list.isEmpty()) {
			return new Reply(201, "没有符合条件的题目", null);
		}
		List<Question> stripped = new ArrayList<Question>();
		for (Question q : list) {
			Question copy = gson.fromJson(gson.toJson(q), Question.class);
			copy.answer = copy.analysis = copy.analysisImg = copy.knowledge = null;
			stripped.add(copy);
		}
		return ok(map("list", stripped));
	}

	/** 交卷：逐题评分并保存成绩；未作答为 Unfinished，多选题不计选项顺序 */
	private static Reply handIn(Map<String, String> p) {
		Map<String, String> answers = gson.fromJson(p.get("answers"),
				new TypeToken<LinkedHashMap<String, String>>() {
				}.getType());
		Result r = new Result();
		r.resultId = String.valueOf(data.results.size() + 1);
		r.customerId = p.get("customerId");
		r.subjectId = p.get("subjectId");
		r.type = p.get("questionsType");
		r.paperId = p.get("paperId");
		Paper paper = data.papers.stream().filter(x -> x.id.equals(p.get("paperId"))).findFirst().orElse(null);
		r.paperTitle = "3".equals(r.type) || paper == null ? "自主刷题" : paper.paperTitle;
		r.endDate = String.valueOf(System.currentTimeMillis());
		r.realTime = p.get("realTime");
		for (Map.Entry<String, String> answer : answers.entrySet()) {
			Item item = new Item();
			item.questionId = answer.getKey();
			item.answer = answer.getValue().trim();
			Question q = question(item.questionId);
			item.result = item.answer.isEmpty() ? "Unfinished"
					: normalize(q, item.answer).equals(normalize(q, q.answer)) ? "Right" : "Wrong";
			r.items.add(item);
		}
		data.results.add(r);
		return ok(map("resultId", r.resultId));
	}

	/** 学习分析：章节练习与自主刷题（1、3）、历年真题（2）、考前押题（4）的作答数、答对数与正确率 */
	private static Reply analysis(String customerId, String subjectId) {
		String[] groups = { "noRealNoPay", "Real", "Pay" };
		int[][] counts = new int[3][2];
		for (Result r : results(customerId, subjectId)) {
			int g = "2".equals(r.type) ? 1 : "4".equals(r.type) ? 2 : 0;
			for (Item item : r.items) {
				if (!"Unfinished".equals(item.result)) {
					counts[g][0]++;
				}
				if ("Right".equals(item.result)) {
					counts[g][1]++;
				}
			}
		}
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		int total = 0;
		for (int g = 0; g < 3; g++) {
			result.put(groups[g] + "Num", String.valueOf(counts[g][0]));
			result.put(groups[g] + "NumRight", String.valueOf(counts[g][1]));
			result.put(groups[g] + "NumRightRate", String.valueOf(counts[g][0] == 0 ? 0 : counts[g][1] * 100 / counts[g][0]));
			total += counts[g][0];
		}
		result.put("total", String.valueOf(total));
		return ok(result);
	}

	private static String normalize(Question q, String answer) {
		char[] chars = answer.trim().toUpperCase().toCharArray();
		if ("MultipleChoice".equals(q.examQuestionType)) {
			Arrays.sort(chars);
		}
		return new String(chars);
	}

	/** 带学员答案、结果和平均错误率（所有作答中答错的百分比）的题目 */
	private static Question analysed(Question q, Item item) {
		Question copy = gson.fromJson(gson.toJson(q), Question.class);
		copy.customerAnswer = item.answer == null ? "" : item.answer;
		copy.result = item.result == null ? "Unfinished" : item.result;
		int answered = 0, wrong = 0;
		for (Result r : data.results) {
			for (Item i : r.items) {
				if (i.questionId.equals(q.id) && !"Unfinished".equals(i.result)) {
					answered++;
					wrong += "Wrong".equals(i.result) ? 1 : 0;
				}
			}
		}
		copy.errorRate = String.valueOf(answered == 0 ? 0 : wrong * 100 / answered);
		return copy;
	}

	/** 学员对该题最近一次的作答（result 为 null 时取最近一次作答过的，不含 Unfinished）；没有时各项为空 */
	private static Item latest(String customerId, String questionId, String result) {
		Item latest = new Item();
		for (Result r : results(customerId, null)) {
			for (Item item : r.items) {
				if (item.questionId.equals(questionId) && !"Unfinished".equals(item.result)
						&& (result == null || result.equals(item.result))) {
					latest = item;
				}
			}
		}
		return latest;
	}

	/** 未购买且有价格的产品需要购买 */
	private static boolean locked(User user, Product product) {
		return product != null && Double.parseDouble(product.payMoney) > 0
				&& (user == null || !user.bought.contains(product.id));
	}

	private static int right(List<Item> items) {
		int right = 0;
		for (Item item : items) {
			right += "Right".equals(item.result) ? 1 : 0;
		}
		return right;
	}

	private static List<Result> results(String customerId, String subjectId) {
		return data.results.stream().filter(r -> r.customerId.equals(customerId)
				&& (subjectId == null || r.subjectId.equals(subjectId))).collect(Collectors.toList());
	}

	private static Result result(String customerId, String resultId) {
		return results(customerId, null).stream().filter(r -> r.resultId.equals(resultId)).findFirst().orElse(null);
	}

	private static List<Paper> papers(String subjectId, String kind) {
		return data.papers.stream().filter(x -> x.subjectId.equals(subjectId) && x.kind.equals(kind))
				.collect(Collectors.toList());
	}

	private static Product product(String subjectId, String kind) {
		return data.products.stream().filter(x -> x.subjectId.equals(subjectId) && x.kind.equals(kind))
				.findFirst().orElse(null);
	}

	private static Question question(String id) {
		return data.questions.stream().filter(q -> q.id.equals(id)).findFirst().orElse(null);
	}

	private static Region region(String id) {
		return data.regions.stream().filter(r -> r.id.equals(id)).findFirst().orElse(null);
	}

	private static User userById(String id) {
		return data.users.stream().filter(u -> u.id.equals(id)).findFirst().orElse(null);
	}

	private static User userByName(String userName) {
		return data.users.stream().filter(u -> u.userName.equals(userName)).findFirst().orElse(null);
	}

	private static Reply ok(Object result) {
		return new Reply(200, "成功", result);
	}

	private static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}
}
