/*
 * Starts the stand-in servers for a try by hand: the leaderboard server (stand-in for
 * games.example/LeaderBoard) and the more-apps feed (stand-in for the offer-wall feed), both on
 * 127.0.0.1. Arguments: [leaderboard port, default 8090] [feed port, default 8091]. Run from the
 * project root (the feed reads stubs/servers/moreapps-feed.txt).
 */
package standin;

public class StandInServers {

	public static void main(String[] args) throws Exception {
		int boardPort = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		int feedPort = args.length > 1 ? Integer.parseInt(args[1]) : 8091;
		new LeaderBoardServer().start(boardPort);
		new MoreAppsFeedServer(MoreAppsFeedServer.DATA).start(feedPort);
		System.out.println("Leaderboard: Constants.getdataURL = http://127.0.0.1:" + boardPort + "/LeaderBoard/json.php");
		System.out.println("             Constants.saveDataURL = http://127.0.0.1:" + boardPort + "/LeaderBoard/index.php");
		System.out.println("             Constants.saveProfileURL = http://127.0.0.1:" + boardPort + "/LeaderBoard/profile.php");
		System.out.println("More-apps feed: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + feedPort);
		System.out.println("Ctrl-C stops them.");
	}

}
