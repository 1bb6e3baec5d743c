// Stand-in for the UC game SDK: the game's ids handed to init.
package cn.uc.gamesdk.info;

public class GameParamInfo {
	private int cpId;
	private int gameId;
	private int serverId;
	private int channelId;
	private FeatureSwitch featureSwitch;

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public void setFeatureSwitch(FeatureSwitch featureSwitch) {
		this.featureSwitch = featureSwitch;
	}

	public int getCpId() {
		return cpId;
	}

	public int getGameId() {
		return gameId;
	}

	@Override
	public String toString() {
		return "GameParamInfo(cpId=" + cpId + ", gameId=" + gameId + ", serverId=" + serverId
				+ ", channelId=" + channelId + ", " + featureSwitch + ")";
	}
}
