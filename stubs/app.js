// Stands in for the app's other hosts (app API, media API, video data, Google Places and Time Zone)
// and serves the files they and the Parse rows point at. At start it builds those files from
// data/ into build/tmp/ and seeds the Parse stand-in (parse.js) once.
const fs = require('fs');
const path = require('path');
const zlib = require('zlib');
const { execFileSync } = require('child_process');
const express = require('express');
const { find: findZone } = require('geo-tz');

const PORT = 8089;
const HOST = '127.0.0.1';
const DATA = path.join(__dirname, 'data');
const TMP = path.join(__dirname, 'build', 'tmp');
const FILES = path.join(TMP, 'files');
const FILE_BASE = `http://${HOST}:${PORT}/files/`;
const PARSE = 'http://127.0.0.1:1337/parse';
const PARSE_HEADERS = {
  'X-Parse-Application-Id': 'YOUR_PARSE_APP_ID',
  'X-Parse-Master-Key': process.env.PARSE_MASTER_KEY || 'localMasterKey',
};
const seed = JSON.parse(fs.readFileSync(path.join(DATA, 'seed.json'), 'utf8'));
const MEDIA_KEY = process.env.MEDIA_API_KEY || seed.media.key;

// ---------- files built at start ----------
function out(rel, root = FILES) {
  const f = path.join(root, rel);
  fs.mkdirSync(path.dirname(f), { recursive: true });
  return f;
}

function tone(file, freq, seconds) {
  execFileSync('sox', ['-n', '-r', '22050', '-c', '1', '-b', '16', file,
    'synth', String(seconds), 'sine', String(freq), 'vol', '0.5', 'fade', '0.05', String(seconds), '0.05']);
}

function png(hex, w, h) { // one solid colour, RGB
  const rgb = [1, 3, 5].map((i) => parseInt(hex.substr(i, 2), 16));
  const row = Buffer.alloc(1 + w * 3);
  for (let x = 0; x < w; x++) row.set(rgb, 1 + x * 3);
  const chunk = (type, data) => {
    const td = Buffer.concat([Buffer.from(type, 'latin1'), data]);
    const b = Buffer.alloc(8 + td.length);
    b.writeUInt32BE(data.length, 0);
    td.copy(b, 4);
    b.writeUInt32BE(zlib.crc32(td), 4 + td.length);
    return b;
  };
  const ihdr = Buffer.alloc(13);
  ihdr.writeUInt32BE(w, 0);
  ihdr.writeUInt32BE(h, 4);
  ihdr[8] = 8; // bit depth
  ihdr[9] = 2; // colour type RGB
  return Buffer.concat([Buffer.from([137, 80, 78, 71, 13, 10, 26, 10]), chunk('IHDR', ihdr),
    chunk('IDAT', zlib.deflateSync(Buffer.concat(Array(h).fill(row)))), chunk('IEND', Buffer.alloc(0))]);
}

function pdf(title, text) { // one page, two lines of Helvetica
  const esc = (s) => s.replace(/[\\()]/g, '\\$&');
  const content = `BT /F1 18 Tf 40 780 Td (${esc(title)}) Tj /F1 12 Tf 0 -30 Td (${esc(text)}) Tj ET`;
  const objs = ['<< /Type /Catalog /Pages 2 0 R >>', '<< /Type /Pages /Kids [3 0 R] /Count 1 >>',
    '<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>',
    '<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>',
    `<< /Length ${content.length} >>\nstream\n${content}\nendstream`];
  let s = '%PDF-1.4\n';
  const offsets = objs.map((o, i) => { const at = s.length; s += `${i + 1} 0 obj\n${o}\nendobj\n`; return at; });
  const xref = s.length;
  s += `xref\n0 ${objs.length + 1}\n0000000000 65535 f \n`
    + offsets.map((o) => `${String(o).padStart(10, '0')} 00000 n \n`).join('')
    + `trailer\n<< /Size ${objs.length + 1} /Root 1 0 R >>\nstartxref\n${xref}\n%%EOF\n`;
  return Buffer.from(s, 'latin1');
}

function build() {
  const b = seed.build;
  fs.rmSync(TMP, { recursive: true, force: true });
  for (const t of b.tones) tone(out(t.path), t.freq, t.seconds);
  for (const i of b.images) fs.writeFileSync(out(i.path), png(i.color, i.w, i.h));
  for (const p of b.pdfs) fs.writeFileSync(out(p.path), pdf(p.title, p.text));
  for (const c of b.copies) { // an HTML book is a zip with <entry> at its root
    const work = path.join(TMP, 'work');
    fs.copyFileSync(path.join(DATA, c.from), out(c.entry, work));
    execFileSync('zip', ['-q', '-X', '-j', out(c.path), path.join(work, c.entry)]);
    fs.rmSync(work, { recursive: true, force: true });
  }

  const q = b.quranZip; // quran_now.sqlite at the zip root
  const db = out(q.db, TMP);
  execFileSync('sqlite3', ['-bail', db], { input: fs.readFileSync(path.join(DATA, q.sql)) });
  execFileSync('zip', ['-q', '-X', '-j', out(q.path), db]);

  for (const z of b.folderZips) { // top folder <dir>/ with <json>, its sounds and its images
    const work = path.join(TMP, 'work');
    const json = fs.readFileSync(path.join(DATA, z.json), 'utf8');
    const spec = JSON.parse(json);
    fs.writeFileSync(out(path.join(z.dir, z.json), work), json);
    spec.sounds.forEach((s, n) => tone(out(path.join(z.dir, s.path), work), z.freq + 40 * n, 1));
    spec.images.forEach((im, n) => fs.writeFileSync(out(path.join(z.dir, im.path), work),
      png(n % 2 ? '#fff8e1' : z.color, 120, 160)));
    execFileSync('zip', ['-q', '-X', '-r', out(z.path), z.dir], { cwd: work });
    fs.rmSync(work, { recursive: true, force: true });
  }
}

// ---------- Parse seed ----------
async function parse(method, p, body, type = 'application/json') {
  const res = await fetch(PARSE + p, {
    method, headers: { ...PARSE_HEADERS, 'Content-Type': type },
    body: body === undefined ? undefined : (Buffer.isBuffer(body) ? body : JSON.stringify(body)),
  });
  const json = await res.json();
  if (!res.ok) throw new Error(`${method} ${p}: ${res.status} ${JSON.stringify(json)}`);
  return json;
}

const MIME = { '.wav': 'audio/wav', '.png': 'image/png', '.pdf': 'application/pdf', '.html': 'text/html', '.zip': 'application/zip' };

async function seedParse() {
  const have = await parse('GET', '/classes/GeneralFiles?limit=0&count=1');
  if (have.count > 0) { console.log('parse already seeded'); return; }
  const ids = {};
  const uploads = {};
  const value = async (v, cls, row) => {
    if (Array.isArray(v)) return Promise.all(v.map((x) => value(x, cls, row)));
    if (typeof v !== 'string' || !v.startsWith('$')) return v;
    const at = v.indexOf(':');
    const op = v.slice(0, at);
    const arg = v.slice(at + 1);
    if (op === '$url') return FILE_BASE + arg;
    if (op === '$size') return fs.statSync(path.join(FILES, arg)).size;
    if (op === '$id') return ids[arg];
    if (op === '$count') {
      const [c, field] = arg.split('.');
      return seed.parse[c].filter((r) => r[field] === `$id:${cls}:${row._key}`).length;
    }
    if (op === '$file') {
      if (!uploads[arg]) {
        const f = await parse('POST', `/files/${path.basename(arg)}`, fs.readFileSync(path.join(FILES, arg)),
          MIME[path.extname(arg)] || 'application/octet-stream');
        uploads[arg] = { __type: 'File', name: f.name, url: f.url };
      }
      return uploads[arg];
    }
    throw new Error(`unknown seed value ${v}`);
  };
  for (const [cls, rows] of Object.entries(seed.parse)) {
    for (const row of rows) {
      const body = {};
      for (const [k, v] of Object.entries(row)) if (k !== '_key') body[k] = await value(v, cls, row);
      const made = await parse('POST', cls === '_User' ? '/users' : `/classes/${cls}`, body);
      if (row._key) ids[`${cls}:${row._key}`] = made.objectId;
    }
    console.log(`seeded ${rows.length} ${cls}`);
  }
}

// ---------- endpoints ----------
const app = express();
app.use(express.urlencoded({ extended: false }));
app.use('/files', express.static(FILES));
const fileUrl = (req, rel) => `http://${req.headers.host || `${HOST}:${PORT}`}/files/${rel}`;
const date = (d) => ({ date: d });
const field = (req, name) => (req.body && req.body[name] !== undefined ? req.body[name] : req.query[name]);

app.get('/health', (req, res) => res.json({ status: 'ok' }));

// app.example: GET api/v2/quran_radio
app.get('/api/v2/quran_radio', (req, res) => res.json({ radio_link: fileUrl(req, seed.media.radio) }));

// media-api.example: form POSTs carrying the API key
function mediaKey(req, res, next) {
  if (field(req, 'key') !== MEDIA_KEY) return res.status(401).json({ error: 'invalid key' });
  next();
}
function page(list, startIndex) { // startIndex < 0 (the app sends -1) or absent: everything
  const from = parseInt(startIndex, 10);
  return Number.isNaN(from) || from < 0 ? list : list.slice(from, from + seed.media.pageSize);
}
const tracksOf = (id) => seed.media.tracks.filter((t) => String(t.playlist_id) === String(id))
  .sort((a, b) => a.order - b.order);

app.post('/api/getHome', mediaKey, (req, res) => res.json({
  quran_radio: fileUrl(req, seed.media.radio),
  playlists: page(seed.media.playlists, field(req, 'startIndex')).map((p) => ({
    id: String(p.id), title: p.title, img_url: fileUrl(req, p.img), count: String(tracksOf(p.id).length),
    plan: p.plan, updated_at: date(p.updated_at),
  })),
}));

app.post('/api/playlist/getDetails', mediaKey, (req, res) => {
  const id = field(req, 'playlist_id');
  const p = seed.media.playlists.find((x) => String(x.id) === String(id));
  if (!p) return res.status(404).json({ error: `no playlist ${id}` });
  res.json({
    playlist: { id: String(p.id), title: p.title, img_url: fileUrl(req, p.img), updated_at: date(p.updated_at) },
    tracks: tracksOf(p.id).map((t) => ({
      track_id: String(t.track_id), title: t.title, url: fileUrl(req, t.sound), sheikh_name: t.sheikh_name,
      img_url: fileUrl(req, p.img), order: t.order, updated_at: date(t.updated_at),
    })),
  });
});

app.post('/api/videos', mediaKey, (req, res) => res.json({
  videos: page(seed.media.videos, field(req, 'startIndex')).map((v) => ({
    id: v.id, url: fileUrl(req, v.video), img_url: fileUrl(req, v.img), updated_at: date(v.updated_at),
  })),
}));

// videodata.example and api.example: getVideoData.php, form field id (a YouTube video id)
app.all('/getVideoData.php', (req, res) => {
  const id = String(field(req, 'id') || '');
  const v = seed.videoData[id];
  if (!v) return res.status(404).json({ error: `no video ${id}` });
  res.json({ id, title: v.title, description: v.description, thumbnail: { url: fileUrl(req, v.thumbnail) }, keywords: v.keywords });
});

// Google Places Nearby Search: seeded places of the type within radius metres, nearest first
function metres(lat1, lng1, lat2, lng2) {
  const r = Math.PI / 180;
  const a = Math.sin((lat2 - lat1) * r / 2) ** 2
    + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.sin((lng2 - lng1) * r / 2) ** 2;
  return 2 * 6371008.8 * Math.asin(Math.sqrt(a));
}
function latLng(s) {
  const [lat, lng] = String(s || '').split(',').map(Number);
  return s && Number.isFinite(lat) && Number.isFinite(lng) && Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? { lat, lng } : null;
}
app.get('/maps/api/place/nearbysearch/json', (req, res) => {
  if (!req.query.key) return res.json({ results: [], status: 'REQUEST_DENIED', error_message: 'You must use an API key.' });
  const at = latLng(req.query.location);
  const radius = parseFloat(req.query.radius);
  if (!at || !(radius > 0)) return res.json({ results: [], status: 'INVALID_REQUEST' });
  const lang = ['ar', 'en', 'fr'].includes(req.query.language) ? req.query.language : 'en';
  const results = seed.mosques
    .filter((m) => !req.query.type || m.type === req.query.type)
    .map((m) => ({ m, d: metres(at.lat, at.lng, m.lat, m.lng) }))
    .filter((x) => x.d <= radius)
    .sort((a, b) => a.d - b.d)
    .map(({ m }) => ({ name: m.name[lang], geometry: { location: { lat: m.lat, lng: m.lng } }, types: [m.type] }));
  res.json({ html_attributions: [], results, status: results.length ? 'OK' : 'ZERO_RESULTS' });
});

// Google Time Zone: zone of the point (geo-tz), offsets of that zone at the timestamp (Intl)
function offsetSeconds(zone, ms) {
  const parts = {};
  for (const p of new Intl.DateTimeFormat('en-US', { timeZone: zone, hourCycle: 'h23', year: 'numeric', month: 'numeric',
    day: 'numeric', hour: 'numeric', minute: 'numeric', second: 'numeric' }).formatToParts(new Date(ms))) parts[p.type] = +p.value;
  const local = Date.UTC(parts.year, parts.month - 1, parts.day, parts.hour, parts.minute, parts.second);
  return Math.round((local - Math.floor(ms / 1000) * 1000) / 1000);
}
app.get('/maps/api/timezone/json', (req, res) => {
  if (!req.query.key) return res.json({ status: 'REQUEST_DENIED', errorMessage: 'You must use an API key.' });
  const at = latLng(req.query.location);
  const ts = Number(req.query.timestamp);
  if (!at || req.query.timestamp === undefined || !Number.isFinite(ts)) return res.json({ status: 'INVALID_REQUEST' });
  const zone = findZone(at.lat, at.lng)[0];
  if (!zone) return res.json({ status: 'ZERO_RESULTS' });
  const ms = ts * 1000;
  const year = new Date(ms).getUTCFullYear();
  const total = offsetSeconds(zone, ms);
  // standard offset: the smaller of the year's January and July offsets
  const raw = Math.min(offsetSeconds(zone, Date.UTC(year, 0, 1)), offsetSeconds(zone, Date.UTC(year, 6, 1)));
  const name = new Intl.DateTimeFormat('en-US', { timeZone: zone, timeZoneName: 'long' })
    .formatToParts(new Date(ms)).find((p) => p.type === 'timeZoneName').value;
  res.json({ dstOffset: total - raw, rawOffset: raw, status: 'OK', timeZoneId: zone, timeZoneName: name });
});

(async () => {
  build();
  await seedParse();
  app.listen(PORT, HOST, (err) => {
    if (err) { console.error('listen failed', err); process.exit(1); }
    console.log(`endpoints ready on http://${HOST}:${PORT}/`);
  });
})().catch((e) => { console.error('start failed', e); process.exit(1); });
