/*
 * Asks a device's join-leave REST service on port 7600 to take a new source. It builds a JSON body
 * from a JoinLeaveConfigBean, sends it with PUT, and reads back the reply. The result is an empty
 * string when the device answers 202 and error text otherwise. Connection and read failures are
 * logged, not thrown, and show up as error text.
 */
package com.briberia.medit.util;

import com.briberia.commons.streaming.nmos.AssignTargetEnum.AssignTargetCodingEnum;
import com.briberia.commons.streaming.nmos.AssignTargetEnum.AssignTargetNicEnum;
import com.briberia.monako.data.bean.streaming.configbean.JoinLeaveConfigBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class NmosTakeUtil {
	private static Logger logger = Logger.getLogger(NmosTakeUtil.class);
	private static final int ACCEPTED = 202;

	/**
	 * Method to execute REST take command
	 *
	 * @param kipAddress       IP Address or hostname of the KIP
	 * @param deviceId         Device ID
	 * @param joinLeaveConfigBean The Join Leave, in this case we are only sending a bean
	 *                         with the information that we lack of.
	 * @return ErrorMessage
	 */
	public static String takeSource(String kipAddress, String deviceId, JoinLeaveConfigBean joinLeaveConfigBean) {
		String url = "http://" + kipAddress + ":7600/join-leave/v1.1/devices/" +
						deviceId + "/" + joinLeaveConfigBean.getReceiverType().getIndex() + "/source";

		BufferedReader in = null;
		HttpURLConnection connection = null;
		int responseCode = 0;
		// The body is built before connecting; it is empty when required bean fields are missing,
		// and then the PUT goes out with no body.
		String body = getPostRequestBody(joinLeaveConfigBean);

		try {
			URL obj = new URL(url);
			connection = (HttpURLConnection) obj.openConnection();
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			connection.setRequestMethod("PUT");
			connection.setDoOutput(true);

			if (StringUtils.isNotEmpty(body)) {
				OutputStreamWriter os = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
				os.write(body);
				os.close();
			}

			// If getInputStream throws, as HttpURLConnection does for error statuses, in stays
			// null; the read below then fails into its own catch and leaves response empty.
			responseCode = connection.getResponseCode();
			in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
		} catch (Exception e) {
			// If the failure comes before getResponseCode, responseCode stays 0, which the check
			// below reports as an error.
			logger.warn("takeSource - Error creating connection and sending request to api", e);
		}

		StringBuffer response = new StringBuffer();

		try {
			String inputLine;
			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}

			in.close();
		} catch (Exception e) {
			logger.warn("takeSource - Error while reading response buffer", e);
		}


		String errorMessage = "";
		// Only 202 counts as success; a 200 or a 0 from a failed connection is an error. With an
		// empty reply the text becomes, for example, "Error 0 while trying to process the command.
		// " followed by the body.
		if (responseCode != ACCEPTED) {
			errorMessage = response.toString();
			if (errorMessage.isEmpty()) {
				errorMessage = "Error " + responseCode + " while trying to process the command. " + body;
			}
		}

		if (connection != null) {
			connection.disconnect();
		}

		return errorMessage;
	}

	/**
	 * Returns "" unless the destination IP is non-empty and both nic and coding are set.
	 */
	private static String getPostRequestBody(JoinLeaveConfigBean joinLeaveConfigBean) {
		String url = joinLeaveConfigBean.getDestinationIp();
		AssignTargetNicEnum nic = joinLeaveConfigBean.getNic();
		AssignTargetCodingEnum coding = joinLeaveConfigBean.getCoding();

		if (StringUtils.isNotEmpty(url) && nic != null && coding != null) {
			String programNumber = "";
			// The program number is appended as a bare JSON number, not a quoted string.
			if (joinLeaveConfigBean.getProgramNumber() != null) {
				programNumber = ",\"programNumber\": " + joinLeaveConfigBean.getProgramNumber().toString();
			}

			String audio = "";
			// With L24 coding the channel count and sampling frequency must be non-null, since
			// toString is called on them.
			if (coding == AssignTargetCodingEnum.L24) {
				String channels = joinLeaveConfigBean.getAudioChannelCount().toString();
				String frequency = joinLeaveConfigBean.getAudioSamplingFrequency().toString();
				audio = ",\"audioBits\":\"24\",\"audioChannels\":\"" + channels + "\",\"audioFreq\":\"" + frequency + "\"";
			}

			String apiBody = "";
			apiBody += "{";
			apiBody += "\"url\":\"" + escapeJson(url) + "\",";
			apiBody += "\"network\":\"" + nic.name() + "\",";
			apiBody += "\"sourceCoding\":\"" + coding.name() + "\",";
			// A null label turns into the text "null" through String.valueOf.
			apiBody += "\"label\":\"" + escapeJson(String.valueOf(joinLeaveConfigBean.getLabel())) + "\"";
			apiBody += programNumber;
			apiBody += audio;
			apiBody += "}";

			return apiBody;
		}
		return "";
	}

	// Escapes backslashes and quotes so the value stays inside its JSON string
	private static String escapeJson(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled before quotes are escaped; the other order would double the
		// backslash just added for each quote. For example, a"b becomes a\"b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
