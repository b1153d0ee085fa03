/*
 * Stand-in for the game server, written for this project: the real one is a host program that is
 * not rebuilt here. It loads one plugin through its plugin.yml, keeps one player online, delivers
 * each chat line to the registered @EventHandler methods, runs the tick loop for delayed tasks and
 * prints what players receive. Bukkit also hands it out as the scheduler and the plugin manager.
 *
 * java -jar target/ProjectStan-server.jar target/ProjectStan.jar [--player NAME] [--no-permission] [--papi] [--ip ADDRESS]
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	long tick;
	private final String ip;
	private final PrintStream out;
	private final Player player;
	private final Map<String, JavaPlugin> plugins = new HashMap<String, JavaPlugin>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>();
	private JavaPlugin plugin;
	private Logger logger;

	public Server(String playerName, boolean permitted, boolean papi, String ip, PrintStream out) {
		this.ip = ip;
		this.out = out;
		player = new Player(playerName, permitted, new World(this), out);
		if (papi)
			plugins.put("PlaceholderAPI", new PlaceholderAPI());
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		String name = "Steve", ip = "";
		boolean permitted = true, papi = false;
		File jar = null;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--player"))
				name = args[++i];
			else if (args[i].equals("--no-permission"))
				permitted = false;
			else if (args[i].equals("--papi"))
				papi = true;
			else if (args[i].equals("--ip"))
				ip = args[++i];
			else
				jar = new File(args[i]);
		}
		if (jar == null) {
			System.err.println("usage: java -jar ProjectStan-server.jar PLUGIN.jar [--player NAME] [--no-permission] [--papi] [--ip ADDRESS]");
			System.exit(2);
		}
		Server server = new Server(name, permitted, papi, ip, new PrintStream(System.out, true, "UTF-8"));
		server.enable(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;)
			server.chat(line);
		server.disable();
	}

	//Creates the main class that the plugin's plugin.yml names and enables it
	public void enable(ClassLoader loader) throws Exception {
		YamlConfiguration description = YamlConfiguration.loadConfiguration(new InputStreamReader(loader.getResourceAsStream("plugin.yml"), "UTF-8"));
		plugin = (JavaPlugin) loader.loadClass(description.getString("main")).newInstance();
		plugins.put(description.getString("name"), plugin);
		//A real server keeps its plugin jars in plugins/, so that folder is always there
		new File("plugins").mkdir();
		logger = plugin.getLogger();
		logger.setUseParentHandlers(false);
		for (Handler old : logger.getHandlers())
			logger.removeHandler(old);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] [" + record.getLoggerName() + "] " + record.getMessage() + (record.getThrown() == null ? "" : ": " + record.getThrown()));
			}

			public void flush() {
			}

			public void close() {
			}
		});
		plugin.onEnable();
	}

	public void disable() {
		plugin.onDisable();
	}

	//The player's chat line goes to every chat handler, then the ticks run until no task waits
	public void chat(String message) {
		PlayerChatEvent event = new PlayerChatEvent(player, message);
		for (Map.Entry<Method, Listener> handler : handlers.entrySet())
			if (handler.getKey().getParameterTypes()[0].isInstance(event))
				try {
					handler.getKey().invoke(handler.getValue(), event);
				} catch (InvocationTargetException e) {
					logger.log(Level.SEVERE, "Could not pass PlayerChatEvent to " + plugin.getName(), e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
		while (!tasks.isEmpty()) {
			tick++;
			for (Map.Entry<Runnable, Long> task : new ArrayList<Map.Entry<Runnable, Long>>(tasks.entrySet()))
				if (task.getValue() <= tick) {
					tasks.remove(task.getKey());
					task.getKey().run();
				}
		}
	}

	public void scheduleSyncDelayedTask(JavaPlugin owner, Runnable task, long delay) {
		tasks.put(task, tick + delay);
	}

	public void registerEvents(Listener listener, JavaPlugin owner) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class))
				handlers.put(method, listener);
	}

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void broadcastMessage(String message) {
		out.println("[broadcast] " + message);
	}

	public Collection<Player> getOnlinePlayers() {
		return Collections.singletonList(player);
	}

	public String getIp() {
		return ip;
	}
}
