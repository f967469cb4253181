// Stands in for the app's back end and its Socket.IO signaling server: one small server on
// 127.0.0.1 answering the app's ApiService calls from config.json and what the devices send, and
// relaying the call screens' signaling between the two members of a room.
const fs = require('fs');
const http = require('http');
const path = require('path');
const express = require('express');
const { Server } = require('socket.io');

const port = Number(process.env.STUB_PORT || 8077);
const config = JSON.parse(fs.readFileSync(path.join(__dirname, 'config.json'), 'utf8'));
const videoDir = path.join(__dirname, 'videos');
// The app plays demo_video, then the same address with its file named video_1 .. video_N (N is
// video_count), so the files here keep those names.
const videos = fs.readdirSync(videoDir).filter((name) => /^video_\d+\.mp4$/.test(name)).sort();

// rooms: room_id -> device ids, the one waiting first. partners: device id -> its last partner.
const state = { rooms: {}, partners: {}, previous_calls: [], end_calls: [], reports: [] };
let roomCount = 0;

const log = (...parts) => console.log(new Date().toISOString(), ...parts);
const params = (req) => ({ ...req.query, ...req.body });

function leaveRoom(deviceId) {
  for (const [roomId, members] of Object.entries(state.rooms)) {
    if (!members.includes(deviceId)) continue;
    // The room closes for its other member too: a room that has held two devices takes no other.
    delete state.rooms[roomId];
    return roomId;
  }
  return null;
}

const page = (title, text) => `<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>${title}</title></head>
<body><h1>${title}</h1><p>${text}</p></body></html>
`;

const app = express();
app.use(express.urlencoded({ extended: false }));
app.use(express.json());
app.use((req, res, next) => {
  log(req.method, req.path);
  next();
});

app.post('/ads', (req, res) => {
  const data = config.ads[params(req).package_name];
  res.json(data ? { status: true, data } : { status: false });
});

// Puts the device into the oldest room with one device waiting, or opens a room for it. user_id
// is the partner's id; while the device waits alone it is its own, so an endCall sent with it
// takes the waiting device out of its room.
app.post('/user', (req, res) => {
  const p = params(req);
  const deviceId = p.device_id;
  if (!deviceId) return res.status(400).json({ status: false });
  if (p.last_duration) {
    state.previous_calls.push({ device_id: deviceId, user_id: p.last_user_id || '', duration: p.last_duration });
  }
  leaveRoom(deviceId);
  let roomId = Object.keys(state.rooms).find((id) => state.rooms[id].length === 1);
  let partner = deviceId;
  if (roomId) {
    partner = state.rooms[roomId][0];
    state.rooms[roomId].push(deviceId);
    state.partners[deviceId] = partner;
    state.partners[partner] = deviceId;
  } else {
    roomId = `room${++roomCount}`;
    state.rooms[roomId] = [deviceId];
  }
  log('user', deviceId, 'in', roomId, 'with', partner);
  res.json({
    status: true,
    room_id: roomId,
    user_id: partner,
    stun_server: config.call.stun_server,
    demo_video: videos.length ? `http://${req.headers.host}/videos/${videos[0]}` : '',
    video_count: videos.length,
    app_call: config.call.app_call,
    block_status: config.call.block_status,
  });
});

app.post('/end_call', (req, res) => {
  const userId = params(req).user_id || '';
  const roomId = leaveRoom(userId);
  state.end_calls.push({ user_id: userId, room_id: roomId });
  log('end_call', userId, 'left', roomId);
  res.json({ status: roomId !== null });
});

// A device that waited alone was told its own id; its report is of the partner that joined it.
app.post('/report_user', (req, res) => {
  const p = params(req);
  let reported = p.reported_user_id || '';
  if (reported === p.device_id && state.partners[reported]) reported = state.partners[reported];
  state.reports.push({ reported_user_id: reported, device_id: p.device_id || '' });
  log('report_user', reported, 'by', p.device_id);
  res.json({ status: true });
});

app.get('/privacy', (req, res) => res.type('html').send(page('Privacy Policy',
  'This test server keeps what the app sends it in memory only, until it stops.')));
app.get('/terms', (req, res) => res.type('html').send(page('Terms of Service',
  'This test server pairs devices for video calls and plays demo videos when nobody answers.')));
app.use('/videos', express.static(videoDir));

const server = http.createServer(app);
const io = new Server(server);

// The sockets in each signaling room, for /state.
app.get('/state', (req, res) => {
  const signaling = {};
  for (const [name, ids] of io.sockets.adapter.rooms) {
    if (!ids.has(name)) signaling[name] = ids.size;
  }
  res.json({ ...state, signaling });
});

io.on('connection', (socket) => {
  log('socket', socket.id, 'connected');
  const leave = () => {
    if (socket.data.room) socket.leave(socket.data.room);
    socket.data.room = null;
  };
  socket.on('create or join', (room) => {
    room = String(room);
    leave();
    const members = io.sockets.adapter.rooms.get(room);
    const count = members ? members.size : 0;
    log('socket', socket.id, 'joins', room, 'holding', count);
    if (count >= 2) {
      socket.emit('full', room);
      return;
    }
    socket.join(room);
    socket.data.room = room;
    if (count === 0) {
      socket.emit('created', room, socket.id);
    } else {
      socket.emit(room, room, socket.id);
      socket.to(room).emit('join', room);
    }
  });
  socket.on('message', (message) => {
    if (socket.data.room) socket.to(socket.data.room).emit('message', message);
  });
  // The app reads the bye it gets as an object with a "message". A bye sent just before the
  // socket closes reaches on() listeners only after the disconnect (socket.io issue 5213), so it
  // is read in onAny, which runs as the packet arrives.
  socket.onAny((event) => {
    if (event !== 'bye') return;
    const room = socket.data.room;
    if (!room) return;
    log('socket', socket.id, 'bye in', room);
    socket.to(room).emit('bye', { room, message: 'bye' });
    leave();
  });
  socket.on('disconnect', () => {
    log('socket', socket.id, 'disconnected from', socket.data.room);
    leave();
  });
});

server.listen(port, '127.0.0.1', () => log(`stub server on http://127.0.0.1:${port}`));
